package com.vivo.push.util;

import android.content.Context;

/** Keeps the push service package's installed version, refreshed when the service says it changed. */
public final class PackageStateManager {
    private static PackageStateManager instance;
    private final Context context;

    private PackageStateManager(Context context) {
        this.context = context;
    }

    public static synchronized PackageStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new PackageStateManager(context.getApplicationContext());
        }
        return instance;
    }

    public void refresh() {
        PreferenceStore.getInstance().putInt("service_version",
                AppInfoUtil.getAppCode(this.context, AppInfoUtil.getServicePackageName(this.context)));
    }
}

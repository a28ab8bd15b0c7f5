package com.vivo.push.util;

import android.content.Context;

/** Keeps the push service package's installed version, refreshed when the service says it changed. */
public final class PackageStateManager {
    private final Context context;

    private PackageStateManager(Context context) {
        this.context = context;
    }

    public static PackageStateManager getInstance(Context context) {
        return new PackageStateManager(context.getApplicationContext());
    }

    public void refresh() {
        PreferenceStore.getInstance().putInt("service_version",
                AppInfoUtil.getAppCode(this.context, AppInfoUtil.getServicePackageName(this.context)));
    }
}

package com.igexin.push.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Pair;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.storage.SettingsStore;

/** The app's manifest services seen by the push SDK, and the setting level the server sends. */
public final class PushServiceHelper {
    private PushServiceHelper() {
    }

    /** The declared service that is the given class or extends it, with its class name; (null, null) if none. */
    public static Pair<ServiceInfo, String> findMatchingService(Context context, Class<?> serviceClass) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    try {
                        if (serviceClass.isAssignableFrom(Class.forName(service.name))) {
                            return new Pair<>(service, service.name);
                        }
                    } catch (ClassNotFoundException e) {
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new Pair<>(null, null);
    }

    public static void updateState(int level, boolean save) {
        if (save) {
            SettingsStore.getInstance().setSettingLevel(level);
        } else {
            PushConfig.settingLevel = level;
        }
    }
}

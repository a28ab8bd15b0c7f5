package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

/** The module filter: module ids the app's meta-data switches off (comma list) are not started. */
public class H {
    public static final String META_DISABLED = "BUGLY_DISABLED_MODULES";
    private final Set<Integer> disabled = new HashSet<>();

    private H(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(META_DISABLED);
            if (value != null) {
                for (String id : String.valueOf(value).split(",")) {
                    disabled.add(Integer.parseInt(id.trim()));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            X.b(e);
        }
    }

    public static H a(Context context) {
        return new H(context);
    }

    public boolean a(int moduleId) {
        return !disabled.contains(moduleId);
    }
}

/*
 * Answers package questions through PackageManager: version codes, enabled state, whether this
 * process is in the foreground, and the push service package named in the app's meta-data.
 * getClientSettings chains two steps: it reads the service package name, then looks that package
 * up and records whether it is disabled. Failures come back as -1, false or null rather than as
 * exceptions.
 */
package com.vivo.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.push.model.ClientSettings;

/** Package look-ups: the push service app and the client app. */
public final class AppInfoUtil {
    /** Meta-data of the app that names the push service package. */
    public static final String META_SERVICE_PACKAGE = "push_service_package";

    private AppInfoUtil() {
    }

    /**
     * Any failure, including a package that is not installed, returns -1.
     */
    public static int getAppCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean checkPackage(Context context, String packageName) {
        // A version code of zero or more counts as installed, and -1 counts as missing.
        return getAppCode(context, packageName) >= 0;
    }

    /** Whether the app's process is in the foreground. */
    public static boolean checkContext(Context context) {
        // getMyMemoryState fills a fresh info object for the calling process only.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static String getServicePackageName(Context context) {
        return AppUtil.readValue(context, META_SERVICE_PACKAGE);
    }

    public static ClientSettings getClientSettings(Context context) {
        String servicePackage = getServicePackageName(context);
        if (servicePackage == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(servicePackage, 0);
            // The flag passed is the inverse of enabled, so a disabled service app yields true.
            return new ClientSettings(servicePackage, !info.enabled);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isPackageValid(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // Package info without applicationInfo counts as valid. Only an app marked disabled,
            // or a failed lookup, gives false.
            return info.applicationInfo == null || info.applicationInfo.enabled;
        } catch (Exception e) {
            return false;
        }
    }
}

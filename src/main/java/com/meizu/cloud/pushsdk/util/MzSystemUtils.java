/*
 * Static helpers for system state: running processes, broadcast delivery to a package's receiver,
 * package and version info, power, network, locale and vendor OS checks. Each call queries the
 * system service, PackageManager or Build fields again and keeps no state. Most lookups that fail
 * give null, false or 0 instead of throwing.
 */
package com.meizu.cloud.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Queries on the device, the system and installed packages that the SDK makes. */
public class MzSystemUtils {
    /**
     * A process counts only if its name equals the package name exactly, so a secondary process
     * named pkg:remote does not match.
     */
    public static boolean isRunningProcess(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName != null && info.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void sendMessageFromBroadcast(Context context, Intent intent, String action, String packageName) {
        intent.setAction(action);
        intent.setPackage(packageName);
        // Action and package are set first, so the broadcast reaches only that package. When a
        // receiver is found, the intent is also made explicit to its class; otherwise it goes out
        // with the package alone.
        String receiver = findReceiver(context, action, packageName);
        if (!TextUtils.isEmpty(receiver)) {
            intent.setClassName(packageName, receiver);
        }
        context.sendBroadcast(intent);
    }

    public static String findReceiver(Context context, String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (receivers != null && !receivers.isEmpty()) {
            // Takes the first resolved receiver; when several match the action, the rest are not
            // used.
            return receivers.get(0).activityInfo.name;
        }
        return null;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra data; NameNotFoundException means the package is not
            // installed.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInteractive(Context context) {
        PowerManager manager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as not interactive.
        return manager != null && manager.isInteractive();
    }

    /** The package whose push settings and token this app keeps: the app itself when no push service app runs it. */
    public static String getMzPushServicePackageName(Context context) {
        // Returns the calling package here.
        return context.getPackageName();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? null : info.versionName;
    }

    public static Integer getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode is boxed into an Integer so that a failed lookup can return null; callers
        // that unbox it must check for null first.
        return info == null ? null : info.versionCode;
    }

    public static String getCurrentLanguage() {
        Locale locale = Locale.getDefault();
        // For example, zh_CN for Chinese in China; a locale with no country gives a trailing
        // underscore, such as en_.
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getNetWorkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // getTypeName gives names such as WIFI or MOBILE; null when no network is active.
        return info == null ? null : info.getTypeName();
    }

    public static boolean isOverseas() {
        // Decided by the default locale's country, not by location: any country but CN, including
        // an empty one, counts as overseas.
        return !"CN".equalsIgnoreCase(Locale.getDefault().getCountry());
    }

    public static boolean isBrandMeizu(Context context) {
        // Compares the Build brand string ignoring case; the context is unused.
        return "meizu".equalsIgnoreCase(Build.BRAND);
    }

    /** The major version of the vendor OS from the build's display id, 0 on other systems. */
    public static int getFlymeVersion() {
        String display = Build.DISPLAY;
        if (display != null && display.toLowerCase(Locale.ROOT).contains("flyme")) {
            Matcher matcher = Pattern.compile("(\\d+)").matcher(display);
            if (matcher.find()) {
                return Integer.parseInt(matcher.group(1));
            }
        }
        return 0;
    }

    public static String getDocumentsPath(Context context) {
        // Public Documents folder on shared external storage; the context is unused.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
    }
}

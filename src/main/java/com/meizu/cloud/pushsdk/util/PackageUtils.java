/*
 * Reads and writes each package's push state in a SharedPreferences file named with a fixed prefix
 * plus the package name. An empty name falls back to the calling app's own package. Several method
 * pairs are aliases over one key (saveToken and saveCachedToken, writeAlias and saveAlias,
 * putPushId and savePushId), so either name reads what the other wrote. Writes use apply, which
 * updates memory at once and saves to disk in the background.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/** Push state kept per package: push id and its expiry, token, alias, switches and flags. */
public class PackageUtils {
    /**
     * The package name is appended, e.g. mz_push_preference_com.example.app.
     */
    private static final String PREFS = "mz_push_preference_";

    private static SharedPreferences prefs(Context context, String packageName) {
        // Null or empty package names map to the caller's own package, so those calls share its
        // file.
        String name = TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
        return context.getSharedPreferences(PREFS + name, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String packageName, String key, String value) {
        // A read straight after apply already sees the new value, because the in-memory map
        // changes before the disk write.
        prefs(context, packageName).edit().putString(key, value).apply();
    }

    private static void putBoolean(Context context, String packageName, String key, boolean value) {
        prefs(context, packageName).edit().putBoolean(key, value).apply();
    }

    public static String getPushId(Context context, String packageName) {
        // Empty string when nothing was stored; putting null removes the key, which then also
        // reads back as empty.
        return prefs(context, packageName).getString("push_id", "");
    }

    /**
     * The arguments are (pushId, packageName), the reverse of saveToken's (packageName, token);
     * both are strings, so a swap still compiles.
     */
    public static void putPushId(Context context, String pushId, String packageName) {
        putString(context, packageName, "push_id", pushId);
    }

    public static void savePushId(Context context, String pushId, String packageName) {
        putPushId(context, pushId, packageName);
    }

    public static void savePushIdFlag(Context context, int flag, String packageName) {
        prefs(context, packageName).edit().putInt("push_id_flag", flag).apply();
    }

    public static int getPushIdExpireTime(Context context, String packageName) {
        // 0 when no expiry was saved.
        return prefs(context, packageName).getInt("push_id_expire_time", 0);
    }

    public static void putPushIdExpireTime(Context context, int expireTime, String packageName) {
        prefs(context, packageName).edit().putInt("push_id_expire_time", expireTime).apply();
    }

    public static void savePushIdExpireTime(Context context, int expireTime, String packageName) {
        putPushIdExpireTime(context, expireTime, packageName);
    }

    public static String getToken(Context context, String packageName) {
        // Empty string when no token was saved, so callers test for empty rather than null.
        return prefs(context, packageName).getString("token", "");
    }

    public static void saveToken(Context context, String packageName, String token) {
        putString(context, packageName, "token", token);
    }

    public static String getCachedToken(Context context, String packageName) {
        return getToken(context, packageName);
    }

    public static void saveCachedToken(Context context, String packageName, String token) {
        saveToken(context, packageName, token);
    }

    public static String readAlias(Context context, String packageName) {
        return prefs(context, packageName).getString("alias", "");
    }

    public static void writeAlias(Context context, String packageName, String alias) {
        putString(context, packageName, "alias", alias);
    }

    public static void saveAlias(Context context, String packageName, String alias) {
        writeAlias(context, packageName, alias);
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean on) {
        putBoolean(context, packageName, "switch_notification_message", on);
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        putBoolean(context, packageName, "switch_through_message", on);
    }

    /** Notification messages are let through while their switch is on. */
    public static boolean hasPrimaryPermission(Context context, String packageName) {
        // Defaults to true: a package that never set the switch lets notification messages
        // through.
        return prefs(context, packageName).getBoolean("switch_notification_message", true);
    }

    /** Pass-through messages are let through while their switch is on. */
    public static boolean hasSecondaryPermission(Context context, String packageName) {
        // Defaults to true, like the notification switch.
        return prefs(context, packageName).getBoolean("switch_through_message", true);
    }

    public static boolean isSkipVerify(Context context, String packageName) {
        // Defaults to false until setSkipVerify stores true.
        return prefs(context, packageName).getBoolean("skip_verify", false);
    }

    public static void setSkipVerify(Context context, String packageName, boolean skip) {
        putBoolean(context, packageName, "skip_verify", skip);
    }

    public static boolean isUpdatePending(Context context, String packageName) {
        return prefs(context, packageName).getBoolean("update_pending", false);
    }

    public static void setUpdatePending(Context context, String packageName, boolean pending) {
        putBoolean(context, packageName, "update_pending", pending);
    }

    public static long getInstallTime(Context context, String packageName) {
        try {
            // Read from PackageManager, not from the preferences: milliseconds since the epoch, or
            // 0 when the package is not installed.
            return context.getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}

/*
 * A static logger that writes every line under the tag MiStat. a(Throwable) and a(String,
 * Throwable) write errors, a(String) warns, c writes info and d writes debug.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** Logger of the statistics code: writes to the Android log. */
public final class b {
    private static final String TAG = "MiStat";

    private b() {
    }

    public static void a(Throwable t) {
        // String.valueOf gives "null" when the throwable has no message.
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void a(String msg) {
        Log.w(TAG, msg);
    }

    public static void a(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }

    public static void c(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** The SDK's log. */
public class b {
    private static final String TAG = "xiaomi-stat";

    public static void a(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void a(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void a(String msg, Throwable t) {
        Log.e(TAG, String.valueOf(msg), t);
    }

    public static void c(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

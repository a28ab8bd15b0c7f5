package com.tencent.bugly.proguard;

import android.util.Log;

/** The SDK's log; debug lines only in debug mode. */
public class X {
    public static String b = "CrashReport";
    public static boolean c = false;

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(String.valueOf(msg), args);
    }

    public static boolean e(String msg, Object... args) {
        Log.e(b, format(msg, args));
        return true;
    }

    public static boolean b(String msg, Object... args) {
        Log.w(b, format(msg, args));
        return true;
    }

    public static boolean c(String msg, Object... args) {
        Log.i(b, format(msg, args));
        return true;
    }

    public static boolean d(String msg, Object... args) {
        if (c) {
            Log.d(b, format(msg, args));
        }
        return c;
    }

    /** Logs a throwable in debug mode; false when it was not logged. */
    public static boolean b(Throwable t) {
        if (c) {
            Log.w(b, t);
        }
        return c;
    }
}

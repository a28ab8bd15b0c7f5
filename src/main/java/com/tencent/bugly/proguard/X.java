/*
 * Writes formatted lines to the Android log under the tag in b. e, d, c and b log at error, warn,
 * info and debug level, and the debug ones log only when c is true.
 */
package com.tencent.bugly.proguard;

import android.util.Log;

import java.util.Locale;

/** Logger of the SDK; debug lines only in debug mode. */
public final class X {
    public static String b = "CrashReport";
    public static boolean c = false;

    private X() {
    }

    /**
     * Returns false only for a null format. With no args the format is printed as is, so a literal
     * % needs no escaping.
     */
    private static boolean log(int level, String fmt, Object... args) {
        if (fmt == null) {
            return false;
        }
        String msg = args == null || args.length == 0 ? fmt : String.format(Locale.US, fmt, args);
        Log.println(level, b, msg);
        return true;
    }

    public static boolean e(String fmt, Object... args) {
        return log(Log.ERROR, fmt, args);
    }

    public static boolean d(String fmt, Object... args) {
        return log(Log.WARN, fmt, args);
    }

    public static boolean c(String fmt, Object... args) {
        return log(Log.INFO, fmt, args);
    }

    public static boolean b(String fmt, Object... args) {
        // The && short-circuits, so when c is false no formatting happens.
        return c && log(Log.DEBUG, fmt, args);
    }

    /** Logs the throwable in debug mode; false when it was not logged. */
    public static boolean b(Throwable t) {
        if (!c) {
            return false;
        }
        // Logged at warn level with the stack trace.
        Log.w(b, t);
        return true;
    }
}

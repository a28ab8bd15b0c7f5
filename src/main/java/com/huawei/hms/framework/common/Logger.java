/*
 * Thin logcat wrapper in which every level method forwards to one formatter, which writes through
 * Log.println with the matching priority.
 */
package com.huawei.hms.framework.common;

import android.util.Log;

import java.util.Arrays;

/**
 * Logcat logger of the network kit: (tag, message, arguments...), a trailing Throwable is printed with its trace
 */
public class Logger {
    /**
     * Builds "msg [arg1, arg2]" from the message and the extra arguments. When the last argument
     * is a Throwable, it is taken off the list and its stack trace is added after a newline. For
     * example, d("Tag", "fail", 3, ex) prints "fail [3]" followed by the trace of ex.
     */
    private static void println(int level, String tag, Object msg, Object... args) {
        // String.valueOf makes a null message print as "null".
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        Throwable t = null;
        if (args != null && args.length > 0) {
            if (args[args.length - 1] instanceof Throwable) {
                t = (Throwable) args[args.length - 1];
                // Trimming the array keeps the Throwable from also showing in the bracketed list;
                // if it was the only argument, no brackets are printed.
                args = Arrays.copyOf(args, args.length - 1);
            }
            if (args.length > 0) {
                sb.append(' ').append(Arrays.toString(args));
            }
        }
        if (t != null) {
            sb.append('\n').append(Log.getStackTraceString(t));
        }
        Log.println(level, tag, sb.toString());
    }

    public static void v(String tag, Object msg, Object... args) {
        println(Log.VERBOSE, tag, msg, args);
    }

    public static void d(String tag, Object msg, Object... args) {
        println(Log.DEBUG, tag, msg, args);
    }

    public static void i(String tag, Object msg, Object... args) {
        println(Log.INFO, tag, msg, args);
    }

    public static void w(String tag, Object msg, Object... args) {
        println(Log.WARN, tag, msg, args);
    }

    public static void e(String tag, Object msg, Object... args) {
        println(Log.ERROR, tag, msg, args);
    }
}

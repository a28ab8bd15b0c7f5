/*
 * A thin wrapper over android.util.Log used across the client. Debug lines depend on a
 * process-wide flag set through setDebug, while info, warning and error lines are always written.
 * Many methods are aliases that forward to d, info, warn or error. The Context overloads use the
 * app's package name as the tag.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/** The push client's log; debug lines only in debug mode. */
public final class LogUtil {
    /**
     * The field is volatile, so a change made by setDebug on one thread is seen by logging on
     * other threads.
     */
    private static volatile boolean debug;

    private LogUtil() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into "null", because the platform log rejects a
            // null message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * An alias of d, so it prints only in debug mode.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Also an alias of d, subject to the debug flag.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logErrorWithCause(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        // The empty message leaves the line to the throwable and its stack trace.
        Log.e(tag, "", t);
    }

    /** Lines about the client's own app, tagged with its package. */
    public static void debug(Context context, String msg) {
        // Tagged with the package name, and still printed only in debug mode.
        d(context.getPackageName(), msg);
    }

    public static void warn(Context context, String msg) {
        warn(context.getPackageName(), msg);
    }

    public static void error(Context context, String msg) {
        error(context.getPackageName(), msg);
    }

    public static void logToContext(Context context, String msg) {
        // Writes only to the local log at info level.
        info(context.getPackageName(), msg);
    }

    public static void notifyClient(Context context, String msg) {
        // Like logToContext, this only writes an info line to the local log.
        info(context.getPackageName(), msg);
    }

    public static void notifyClientError(Context context, String msg) {
        // Writes only an error line to the local log, tagged with the package name.
        error(context.getPackageName(), msg);
    }
}

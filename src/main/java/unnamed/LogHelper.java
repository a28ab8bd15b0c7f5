/*
 * Static helpers that write to the Android log at debug, info, warn and error levels under the
 * caller's tag, forwarding each call unchanged.
 */
package unnamed;

import android.util.Log;

// The log the project's helpers write to, handed on to android.util.Log.
public final class LogHelper {
    private LogHelper() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Also logs the throwable's stack trace.
     */
    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}

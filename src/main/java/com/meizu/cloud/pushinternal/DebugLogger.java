package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.support.PushLogger;

/** The SDK's log calls; each line goes to the buffered log file of {@link PushLogger}. */
public class DebugLogger {
    public static void i(String tag, String message) {
        PushLogger.getInstance().logInfo(tag, message);
    }

    public static void d(String tag, String message) {
        PushLogger.getInstance().logDebug(tag, message);
    }

    public static void e(String tag, String message) {
        PushLogger.getInstance().logErrorMessage(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        PushLogger.getInstance().logError(tag, message, throwable);
    }
}

/*
 * Logging contract: tagged messages at four levels, a log directory, a debug switch, and flush,
 * which is synchronous or not according to its flag.
 */
package com.meizu.cloud.pushsdk.support;

public interface Logger {
    void setLogDirectory(String logDirectory);

    void logDebug(String tag, String message);

    void logInfo(String tag, String message);

    void logWarn(String tag, String message);

    void logErrorMessage(String tag, String message);

    void logError(String tag, String message, Throwable throwable);

    void flush(boolean async);

    boolean isDebug();

    void setDebug(boolean debug);
}

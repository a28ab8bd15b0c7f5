package com.getui.gtc.base.log;

/**
 * Turns a message and an optional throwable into text and passes that text on.
 */
public interface ILogFormatter {
    void log(int severity, String tag, String msg, Throwable tr);
}

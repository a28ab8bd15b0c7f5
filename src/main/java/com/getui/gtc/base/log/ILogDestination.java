package com.getui.gtc.base.log;

/**
 * The final sink for a record whose message is already one formatted string.
 */
public interface ILogDestination {
    void log(int severity, String tag, String msg);
}

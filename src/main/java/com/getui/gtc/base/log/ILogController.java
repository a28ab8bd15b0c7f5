/*
 * Decides whether a record passes through isLoggable, then handles it. Logger calls log only after
 * isLoggable returns true.
 */
package com.getui.gtc.base.log;

public interface ILogController {
    boolean isLoggable(int severity, String tag);

    void log(int severity, String tag, String msg, Throwable tr);
}

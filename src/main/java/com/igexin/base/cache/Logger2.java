/*
 * Log sink contract: logging can be switched, queried and written.
 */
package com.igexin.base.cache;

public interface Logger2 {
    void enableLog(boolean enable);

    boolean isEnabled();

    void log(String msg);
}

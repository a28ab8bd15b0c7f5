/*
 * Takes log lines through log or append, a user logger, and flush requests.
 */
package com.igexin.log.sink;

import com.igexin.sdk.IUserLoggerInterface;

public interface LogSink {
    void flush();

    void setUserLogger(IUserLoggerInterface userLogger);

    void log(String line);

    void append(String line);
}

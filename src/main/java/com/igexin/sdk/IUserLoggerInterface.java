package com.igexin.sdk;

/** The app's logger, handed in by the app; receives the SDK's log lines. */
public interface IUserLoggerInterface {
    void log(String line);
}

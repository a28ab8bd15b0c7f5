package com.igexin.push.connection;

/** A reconnect strategy: how long to wait before the next connect. */
public interface PushTask {
    long getDelay();
}

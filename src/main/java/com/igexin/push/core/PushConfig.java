package com.igexin.push.core;

/** The push SDK's run-time state (the fields the connection and the log read). */
public class PushConfig {
    public static volatile boolean debugMode;
    public static volatile long debugExpireTime;
    public static volatile boolean networkConnected;
    public static volatile boolean screenOn;
    public static volatile boolean ready;
    /** Current reconnect delay (ms), grown by ReconnectStrategy. */
    public static volatile long reconnectDelay;
}

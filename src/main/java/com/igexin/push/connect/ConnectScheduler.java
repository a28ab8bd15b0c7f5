package com.igexin.push.connect;

import com.igexin.push.connection.ReconnectStrategy;

/** The connect scheduler: its clock gives PushController the delay before the next connect. */
public class ConnectScheduler {
    public final Clock clock = new Clock();
    public volatile boolean initialized;

    public final void init() {
        initialized = true;
    }

    /** The reconnect strategy's next delay (ms): it grows while connects fail and starts over on connect. */
    public static final class Clock {
        private final ReconnectStrategy strategy = new ReconnectStrategy();

        public long now() {
            return strategy.getDelay();
        }
    }

    public static final class TaskManagerFactory {
        private static final ConnectScheduler INSTANCE = new ConnectScheduler();

        private TaskManagerFactory() {
        }

        public static ConnectScheduler getInstance() {
            return INSTANCE;
        }
    }
}

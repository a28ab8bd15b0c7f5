package com.igexin.push.connect;

/** The connect scheduler's clock (PushController times its connects by it). */
public class ConnectScheduler {
    public final Clock clock = new Clock();
    public volatile boolean initialized;

    public final void init() {
        initialized = true;
    }

    public static final class Clock {
        public long now() {
            return System.currentTimeMillis();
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

package com.igexin.push.xfr;

import java.util.concurrent.TimeUnit;

/** Settings and constants of the route (xfr) checks. */
public final class RouteConfig {
    /** How long checked routes stay valid; they are checked again after that. */
    public static final long CACHE_EXPIRE_MS = TimeUnit.HOURS.toMillis(2);
    /** How long the address a check resolved is used. */
    public static volatile long addressExpiry = CACHE_EXPIRE_MS;
    /** Interval of the HeartbeatTask that re-checks the routes. */
    public static volatile long checkInterval = TimeUnit.MINUTES.toMillis(20);

    private RouteConfig() {
    }

    /** The channel a handler's routes are for: LOCAL on Wi-Fi, REMOTE on mobile data (XfrManager). */
    public static final class ChannelType {
        public static final int LOCAL = 1;
        public static final int REMOTE = 2;
        public static final int PRIMARY = LOCAL;
        public static final int BACKUP = REMOTE;

        private ChannelType() {
        }
    }

    public enum CheckResult {
        SUCCESS, FAILURE
    }
}

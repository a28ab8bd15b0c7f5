package com.igexin.push.core;

import com.igexin.push.config.PushConfig2;

/** The heartbeat check interval: the one the app set (seconds), else the default. */
public class IntervalManager {
    public static final long DEFAULT_INTERVAL = 240000L;
    private static final IntervalManager INSTANCE = new IntervalManager();

    public static IntervalManager getInstance() {
        return INSTANCE;
    }

    public long getCheckInterval() {
        return PushConfig2.intervalSetting > 0 ? PushConfig2.intervalSetting * 1000L : DEFAULT_INTERVAL;
    }
}

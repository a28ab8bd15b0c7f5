package com.getui.gtc.dim.settings;

/** A cached object and the time it was stored. */
public class CacheValue {
    public final Object value;
    public final long timestamp;

    public CacheValue(Object value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}

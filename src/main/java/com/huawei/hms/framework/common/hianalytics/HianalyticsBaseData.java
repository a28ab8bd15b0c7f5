/*
 * Collects one event's fields as strings in insertion order, with every put returning this for
 * chaining; a repeated key overwrites the value but keeps the key's first position.
 */
package com.huawei.hms.framework.common.hianalytics;

import java.util.LinkedHashMap;

/**
 * The fields of one analytics event
 */
public class HianalyticsBaseData {
    private final LinkedHashMap<String, String> data = new LinkedHashMap<>();

    public HianalyticsBaseData put(String key, long value) {
        data.put(key, String.valueOf(value));
        return this;
    }

    public HianalyticsBaseData put(String key, String value) {
        data.put(key, value);
        return this;
    }

    /**
     * A null map is ignored, and the entries of a non-null map overwrite existing keys.
     */
    public HianalyticsBaseData put(LinkedHashMap<String, String> values) {
        if (values != null) {
            data.putAll(values);
        }
        return this;
    }

    /**
     * Returns the live map, not a copy, so the caller's changes show up here.
     */
    public LinkedHashMap<String, String> get() {
        return data;
    }
}

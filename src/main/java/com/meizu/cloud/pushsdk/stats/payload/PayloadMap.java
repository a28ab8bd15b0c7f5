package com.meizu.cloud.pushsdk.stats.payload;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A payload of named values and maps that prints as one JSON object. */
public class PayloadMap {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public PayloadMap add(String key, String value) {
        values.put(key, value);
        return this;
    }

    public PayloadMap put(String key, Map<String, ?> map) {
        values.put(key, map);
        return this;
    }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }
}

package com.huawei.hms.framework.network.grs.local;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the route service: cached answers, their expiry and request bodies
 */
public class GrsLocalCache {
    private final SharedPreferences prefs;

    public GrsLocalCache(Context context) {
        prefs = context.getSharedPreferences("grs_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}

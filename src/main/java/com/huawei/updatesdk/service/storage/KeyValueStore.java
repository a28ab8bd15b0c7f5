/*
 * Keeps the update SDK's strings and longs in two private preference files, so one key can hold a
 * string and a long without clashing. Every call reaches the files through AppContext, so
 * AppContext.init has to run first.
 */
package com.huawei.updatesdk.service.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.support.app.context.AppContext;

/**
 * Preferences of the update SDK; longs are kept apart from strings, so one key may hold both
 */
public final class KeyValueStore {
    private static final KeyValueStore INSTANCE = new KeyValueStore();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up again on every call. Before AppContext.init, getContext() returns null and this
     * call fails.
     */
    private SharedPreferences prefs(String name) {
        return AppContext.getInstance().getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs("updatesdk_strings").getString(key, null);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes the file in the background.
        prefs("updatesdk_strings").edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        // A missing key reads as 0.
        return prefs("updatesdk_longs").getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs("updatesdk_longs").edit().putLong(key, value).apply();
    }
}

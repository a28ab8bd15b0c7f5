/*
 * Gives one shared manager per preference file name, and reads or writes single values in that
 * file. get() caches managers in a map under a lock, so each name maps to one instance. Reads
 * return the stored object in whatever type was saved, or the default. Writes pick the typed
 * setter from the value's runtime type.
 */
package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * One named preferences file of the app: read a stored value, save one.
 */
public final class SharedPreferencesManager {
    private static final Map<String, SharedPreferencesManager> instances = new HashMap<>();
    private final String name;

    private SharedPreferencesManager(String name) {
        this.name = name;
    }

    /**
     * Synchronized because the HashMap has no locking of its own, so two threads asking for one
     * name get the same manager.
     */
    public static synchronized SharedPreferencesManager get(String name) {
        SharedPreferencesManager manager = instances.get(name);
        if (manager == null) {
            manager = new SharedPreferencesManager(name);
            instances.put(name, manager);
        }
        return manager;
    }

    private SharedPreferences prefs() {
        // AppContextHolder.appContext must be set before any read or write, or this call throws.
        Context context = AppContextHolder.appContext;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Object getParam(String key, Object defaultValue) {
        // The value keeps its stored type. A key saved as an int comes back as an Integer even
        // when the default passed is 0L.
        Object value = prefs().getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public void saveParam(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types, null included, are stored as their string form. A Double 1.5 becomes
            // "1.5", and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}

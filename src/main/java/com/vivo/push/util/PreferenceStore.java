/*
 * A singleton over the private preferences file vivo_push_state. The file is fetched anew for each
 * call from PushClient's context, so that context must be set before any read or write. Writes use
 * apply: a change is visible to reads at once and reaches disk later.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.PushClient;

import java.util.HashSet;
import java.util.Set;

/** The push client's stored state, in the app's preferences. */
public final class PreferenceStore {
    public static final String PREFS = "vivo_push_state";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // MODE_PRIVATE keeps the file readable only by this app.
        return PushClient.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putStringSet(String key, Set<String> value) {
        prefs().edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String key) {
        // A missing key gives a new empty set, never null.
        return prefs().getStringSet(key, new HashSet<String>());
    }

    public void clear() {
        // Removes every key in this file only.
        prefs().edit().clear().apply();
    }
}

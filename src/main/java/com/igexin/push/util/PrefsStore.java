/*
 * Keeps string values in the app-private SharedPreferences file named push_prefs.
 */
package com.igexin.push.util;

import android.content.Context;

/** The push SDK's small preference values (the stored key of CryptoHelper). */
public final class PrefsStore {
    private static final String NAME = "push_prefs";

    private PrefsStore() {
    }

    public static void save(Context context, String key, String value) {
        // apply saves to disk in the background, so the new value is readable at once through get.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * Declared as Object, but the result is the stored String or defaultValue.
     */
    public static Object get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}

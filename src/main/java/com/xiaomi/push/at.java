/*
 * Reads and writes long values in SharedPreferences files opened in private mode, one file name
 * and key per value; each call to the factory wraps the given context in a new instance.
 */
package com.xiaomi.push;

import android.content.Context;

/** Long values kept in SharedPreferences files. */
public final class at {
    private final Context context;

    private at(Context context) {
        this.context = context;
    }

    public static at a(Context context) {
        return new at(context);
    }

    public long a(String file, String key) {
        // A key that was never written reads as 0.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public void a(String file, String key, long value) {
        // apply() updates the in-memory copy at once and writes the file in the background, so a
        // read straight after sees the new value.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}

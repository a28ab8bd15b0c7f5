package com.xiaomi.push;

import android.content.Context;

/** Stored times, such as the last upload. */
public class at {
    public static final String FILE = "xiaomi_stat_times";
    private final Context context;

    private at(Context context) {
        this.context = context;
    }

    public static at a(Context context) {
        return new at(context);
    }

    public long a(String file, String key) {
        return this.context.getSharedPreferences(file, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public void a(String file, String key, long value) {
        this.context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}

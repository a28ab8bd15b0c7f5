/*
 * Keeps the SDK's stored strategy records. a(delay) posts a task to the main looper that, after
 * delay milliseconds, reads every record of type TYPE_STRATEGY from the J store and publishes the
 * map in stored. One instance is shared, and it keeps the context and module list from the first
 * call.
 */
package com.tencent.bugly.crashreport.common.strategy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.a;
import com.tencent.bugly.proguard.J;

import java.util.List;
import java.util.Map;

/** Holds the SDK's strategy: loads the stored one after the app's report delay. */
public final class c {
    public static final int TYPE_STRATEGY = 2;
    private static c instance;
    private final Context context;
    public final List<a> modules;
    /** The stored strategy records once loaded, else null. */
    public volatile Map<String, byte[]> stored;

    private c(Context context, List<a> modules) {
        this.context = context;
        this.modules = modules;
    }

    /**
     * Later calls return the first instance and ignore their arguments.
     */
    public static synchronized c a(Context context, List<a> modules) {
        if (instance == null) {
            instance = new c(context, modules);
        }
        return instance;
    }

    public void a(long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The read is synchronous, so stored becomes the map, or null if the read failed.
                // Because the field is volatile, other threads see the new map.
                stored = J.a(context, modules).a(TYPE_STRATEGY, null, true);
            }
        }, delay);
    }
}

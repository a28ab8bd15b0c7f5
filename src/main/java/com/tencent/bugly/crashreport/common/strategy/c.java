package com.tencent.bugly.crashreport.common.strategy;

import android.content.Context;

import com.tencent.bugly.a;
import com.tencent.bugly.proguard.X;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Holds the SDK's strategy; after the app's report delay it marks the strategy as loaded for the modules. */
public class c {
    private static c instance;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final List<a> modules;
    private volatile boolean loaded;

    private c(List<a> modules) {
        this.modules = modules;
    }

    public static synchronized c a(Context context, List<a> modules) {
        if (instance == null) {
            instance = new c(modules);
        }
        return instance;
    }

    public void a(long delay) {
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                X.c("strategy loaded for %d modules", modules.size());
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public boolean isLoaded() {
        return loaded;
    }
}

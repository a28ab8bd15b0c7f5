package com.tencent.bugly.proguard;

import android.content.Context;

/** The upload manager; it keeps the context its uploads will run in. */
public class T {
    private static Context context;

    public static synchronized void a(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }
}

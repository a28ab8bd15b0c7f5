package com.tencent.bugly.proguard;

import android.content.Context;

/** Context helper of the SDK. */
public final class ca {
    private ca() {
    }

    /** The application context of the given context. */
    public static Context a(Context context) {
        if (context == null || context.getApplicationContext() == null) {
            return context;
        }
        return context.getApplicationContext();
    }
}

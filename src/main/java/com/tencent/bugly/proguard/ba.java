package com.tencent.bugly.proguard;

import android.content.Context;

/** The SDK's log module: init keeps the context; c tells whether the SDK's own log is uploaded. */
public final class ba {
    public static Context a;
    public static boolean c = false;

    private ba() {
    }

    public static synchronized void a(Context context) {
        a = context;
    }
}

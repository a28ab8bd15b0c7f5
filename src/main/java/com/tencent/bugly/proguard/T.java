package com.tencent.bugly.proguard;

import android.content.Context;

/** The SDK's upload manager; init keeps the context its uploads will use. */
public final class T {
    public static Context a;

    private T() {
    }

    public static synchronized void a(Context context) {
        a = context;
    }
}

package com.tencent.bugly.proguard;

import android.content.Context;

/** The SDK's own log buffer; whether it is uploaded is set from the app's strategy. */
public class ba {
    public static boolean c = true;
    private static Context context;

    public static synchronized void a(Context ctx) {
        context = ctx;
    }
}

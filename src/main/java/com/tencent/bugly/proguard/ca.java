package com.tencent.bugly.proguard;

import android.content.Context;

public class ca {
    public static Context a(Context context) {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}

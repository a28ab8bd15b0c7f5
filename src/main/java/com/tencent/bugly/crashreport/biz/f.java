package com.tencent.bugly.crashreport.biz;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.proguard.J;
import com.tencent.bugly.proguard.X;

import java.nio.ByteBuffer;

/** The user-info module: at start it stores the launch time of the app. */
public final class f {
    public static final int TYPE_LAUNCH = 1001;

    private f() {
    }

    public static void b(Context context, BuglyStrategy strategy) {
        long now = System.currentTimeMillis();
        J.a(context, null).a(TYPE_LAUNCH, "launch", ByteBuffer.allocate(8).putLong(now).array(), null, true);
        X.c("launch at %d", now);
    }
}

package com.tencent.bugly.crashreport.biz;

import android.content.Context;

import com.tencent.bugly.BuglyStrategy;
import com.tencent.bugly.proguard.J;
import com.tencent.bugly.proguard.X;

/** The biz module: counts the app's launches in the SDK's store. */
public class f {
    public static final int TYPE_LAUNCH = 1;

    public static void b(Context context, BuglyStrategy strategy) {
        J store = J.a(context, null);
        byte[] old = store.a(TYPE_LAUNCH, null, true).get("launches");
        int launches = (old == null ? 0 : Integer.parseInt(new String(old))) + 1;
        store.a(TYPE_LAUNCH, "launches", String.valueOf(launches).getBytes(), null, false);
        X.c("launch %d", launches);
    }
}

package com.tencent.bugly;

import android.content.Context;

/** A module of the SDK, registered with b.a(module) and started by the SDK's init. */
public abstract class a {
    public int id;

    public abstract void init(Context context, boolean debug, BuglyStrategy strategy);
}

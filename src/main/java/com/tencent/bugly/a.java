package com.tencent.bugly;

import android.content.Context;

/** A module the app registers with {@link b#a(a)}; it is started by the SDK's init when the module filter allows its id. */
public abstract class a {
    public int id;

    public abstract void init(Context context, boolean debug, BuglyStrategy strategy);
}

package com.tencent.bugly.proguard;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Which modules may start: all but the ids in off. */
public final class H {
    private static H instance;
    public final Set<Integer> off = new HashSet<>();

    private H() {
    }

    public static synchronized H a(Context context) {
        if (instance == null) {
            instance = new H();
        }
        return instance;
    }

    public boolean a(int moduleId) {
        return !off.contains(moduleId);
    }
}

package com.igexin.base.util;

import android.content.Context;

/** Reflection helpers. */
public final class InvokeUtil {
    private InvokeUtil() {
    }

    /** The running application, found through the framework's ActivityThread. */
    public static Context findAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Throwable e) {
            return null;
        }
    }
}

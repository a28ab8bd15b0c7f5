/*
 * Returns the given context unchanged.
 */
package com.vivo.push.util;

import android.content.Context;

public final class ContextDelegate {
    private ContextDelegate() {
    }

    public static Context getContext(Context context) {
        return context;
    }
}

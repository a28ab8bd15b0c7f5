package com.getui.gtc.base;

import android.content.Context;
import android.os.Environment;

/** Holds the application context for the GTC classes. */
public final class GtcProvider {
    private static Context appContext;

    public static Context context() {
        return appContext;
    }

    public static void setContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}

package com.huawei.updatesdk.support.app.context;

import android.content.Context;

/**
 * Holds the application context of the update SDK; the app hands it in through init
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Context context;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        INSTANCE.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getStoragePath() {
        return context == null ? null : context.getFilesDir().getAbsolutePath();
    }
}

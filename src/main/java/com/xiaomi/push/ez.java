package com.xiaomi.push;

import android.app.Application;
import android.content.Context;

/** Uploads are scheduled only in the app's main process. */
public class ez {
    public static boolean b(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}

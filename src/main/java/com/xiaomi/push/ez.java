package com.xiaomi.push;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** Process checks of the statistics code. */
public final class ez {
    private ez() {
    }

    /** True in the app's main process (the one named after the package). */
    public static boolean b(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}

package com.getui.gtc.base.util;

import android.app.Application;

import com.getui.gtc.base.GtcProvider;

/**
 * True when the context is set and this process's name equals the package name.
 * Application.getProcessName needs API 28 or later.
 */
public final class CommonUtil {
    public static boolean isMainProcess() {
        return GtcProvider.context() != null
                && GtcProvider.context().getPackageName().equals(Application.getProcessName());
    }
}

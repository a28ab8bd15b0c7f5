/*
 * Routes log calls through one static HmsLogger shared by every caller. e() logs at error level.
 */
package com.huawei.hms.support.log;

import android.util.Log;

import com.huawei.hms.base.log.HmsLogger;

/**
 * Static facade over one shared HmsLogger
 */
public class HMSLog {
    public static final HmsLogger LOGGER = new HmsLogger();

    public static void e(String tag, String msg) {
        LOGGER.printLog(Log.ERROR, tag, msg);
    }
}

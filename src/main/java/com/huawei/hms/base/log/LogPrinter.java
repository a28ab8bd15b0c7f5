package com.huawei.hms.base.log;

import android.content.Context;

/**
 * Log printer that receives the records built by HmsLogger
 */
public interface LogPrinter {
    void init(Context context, String path);

    void println(String logString, int logLevel, String tag, String msg);
}

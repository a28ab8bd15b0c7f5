package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

/**
 * LogPrinter interface Implementation class
 */
public class ChainedLogPrinter implements LogPrinter {
    public LogPrinter nextPrinter;

    /**
     * Passes the initialization on to the next printer, if any
     *
     * @param context context
     * @param path initialization argument for the next printer
     */
    @Override
    public void init(Context context, String path) {
        if (nextPrinter != null) {
            nextPrinter.init(context, path);
        }
    }

    /**
     * log information printing method
     *
     * @param logString formatted log record
     * @param logLevel log level
     * @param tag log tag
     * @param msg log information
     */
    @Override
    public void println(String logString, int logLevel, String tag, String msg) {
        Log.println(logLevel, StringDecoder._se_v1("").intern() + tag, msg);
        if (nextPrinter != null) {
            nextPrinter.println(logString, logLevel, tag, msg);
        }
    }
}

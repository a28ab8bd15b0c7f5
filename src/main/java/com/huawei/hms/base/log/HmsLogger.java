package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Logger that builds log records and hands them to the log printer
 */
public class HmsLogger {
    /**
     * chainedLogPrinter log printer
     */
    public static final LogPrinter printer = new ChainedLogPrinter();
    /**
     * Default log level
     */
    public int level = Log.INFO;
    public String tag;

    public final LogRecord buildRecord(int logLevel, String logTag, String msg, Throwable t) {
        LogRecord reuseRecord = new LogRecord(8, tag, logLevel, logTag);
        reuseRecord.append(msg);
        reuseRecord.appendStackTrace(t);
        return reuseRecord;
    }

    /**
     * Complete the log printing operation
     *
     * @param logLevel log level
     * @param logTag log tag
     * @param msg log information
     */
    public void printLog(int logLevel, String logTag, String msg) {
        if (isLoggable(logLevel)) {
            LogRecord reuseRecord = buildRecord(logLevel, logTag, msg, null);
            String logMessage = reuseRecord.getHeader() + reuseRecord.getMessageBody();
            printer.println(logMessage, logLevel, logTag, msg);
        }
    }

    /**
     * HmsLogger parameter configuration method
     *
     * @param context log context
     * @param logLevel log level
     * @param logTag log tag
     */
    public void init(Context context, int logLevel, String logTag) {
        level = logLevel;
        this.tag = logTag;
        printer.init(context, StringDecoder._se_v1("").intern());
    }

    /**
     * info level log printing method
     *
     * @param logTag log tag
     * @param msg log information
     */
    public void printInfo(String logTag, String msg) {
        LogRecord record = buildRecord(Log.INFO, logTag, msg, null);
        String logInfo = record.getHeader() + "\n" + record.getMessageBody();
        printer.println(logInfo, Log.INFO, logTag, msg);
    }

    /**
     * Check if log level is loggable
     *
     * @param logLevel log level
     * @return Whether the log level is loggable
     */
    public boolean isLoggable(int logLevel) {
        return logLevel >= level;
    }

    /**
     * Complete the log information printing method of throwable type
     *
     * @param logLevel Log level
     * @param logTag Log tag
     * @param logMsg Log information
     * @param t Throwable type information
     */
    public void printThrowable(int logLevel, String logTag, String logMsg, Throwable t) {
        if (isLoggable(logLevel)) {
            LogRecord reuseRecord = buildRecord(logLevel, logTag, logMsg, t);
            String loggerString = reuseRecord.getHeader() + reuseRecord.getMessageBody();
            printer.println(loggerString, logLevel, logTag, logMsg + '\n' + Log.getStackTraceString(t));
        }
    }
}

package com.huawei.hms.base.log;

import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Log printing tool class
 */
public class LogRecord {
    public final StringBuilder message = new StringBuilder();
    public long timeMillis = 0L;
    public long threadId = 0L;
    public int processId;
    public int stackDepth;
    public String fileName;
    public int lineNumber;
    public String loggerName;
    public int level;
    public String tag = StringDecoder._se_v1("").intern();

    /**
     * LogRecord construction method
     *
     * @param stackDepth index of the caller in the stack trace
     * @param loggerName log producer name
     * @param level log level
     * @param logTag log tag
     */
    public LogRecord(int stackDepth, String loggerName, int level, String logTag) {
        this.stackDepth = stackDepth;
        this.loggerName = loggerName;
        this.level = level;
        if (logTag != null) {
            tag = logTag;
        }
        captureCallerInfo();
    }

    public static String levelToString(int level) {
        switch (level) {
            case Log.DEBUG:
                return StringDecoder._se_v1("").intern();
            case Log.INFO:
                return StringDecoder._se_v1("").intern();
            case Log.WARN:
                return StringDecoder._se_v1("").intern();
            case Log.ERROR:
                return StringDecoder._se_v1("").intern();
            default:
                return String.valueOf(level);
        }
    }

    /**
     * Modify the log building method
     *
     * @param object log information item to be added
     * @return LogRecord object after adding log information
     */
    public <T> LogRecord append(T object) {
        message.append(object);
        return this;
    }

    /**
     * The method of adding log stack information to the log
     *
     * @param t throwable event
     * @return LogRecord object after adding log stack information
     */
    public LogRecord appendStackTrace(Throwable t) {
        this.append('\n').append(Log.getStackTraceString(t));
        return this;
    }

    /**
     * Method of obtaining log content
     *
     * @return log information content
     */
    public String getMessageBody() {
        StringBuilder sb = new StringBuilder();
        appendMessage(sb);
        return sb.toString();
    }

    public final StringBuilder appendMessage(StringBuilder sb) {
        sb.append(' ');
        sb.append(message);
        return sb;
    }

    public final LogRecord captureCallerInfo() {
        timeMillis = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();
        threadId = currentThread.getId();
        processId = android.os.Process.myPid();
        StackTraceElement[] stackTrace = currentThread.getStackTrace();
        if (stackTrace.length > stackDepth) {
            StackTraceElement traceElement = stackTrace[stackDepth];
            fileName = traceElement.getFileName();
            lineNumber = traceElement.getLineNumber();
        }
        return this;
    }

    public final StringBuilder appendHeader(StringBuilder sb) {
        Locale locale = Locale.getDefault();
        String dateFormat = StringDecoder._se_v1("").intern();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, locale);
        sb.append('[');
        sb.append(sdf.format(timeMillis));
        String levelTag = levelToString(level);
        sb.append(' ');
        sb.append(levelTag);
        sb.append('/');
        sb.append(tag);
        sb.append('/');
        sb.append(loggerName);
        sb.append(' ');
        sb.append(processId);
        sb.append(':');
        sb.append(threadId);
        sb.append(' ');
        sb.append(fileName);
        sb.append(':');
        sb.append(lineNumber);
        sb.append(']');
        return sb;
    }

    /**
     * Method to obtain head information in log information
     *
     * @return head information in log information
     */
    public String getHeader() {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        return sb.toString();
    }

    /**
     * Method of converting log content to string form
     *
     * @return log information after string printing
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        appendMessage(sb);
        return sb.toString();
    }
}

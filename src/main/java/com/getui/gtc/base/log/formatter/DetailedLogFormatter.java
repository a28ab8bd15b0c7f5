/*
 * Turns each log call into one text line that carries a timestamp, the process id and name, a
 * level label, an optional tag, the calling class and method, and the message, then hands that
 * line to a destination. The process name is looked up once in the constructor and kept. The
 * caller's class, method and line number are read from the live stack trace, at a fixed index, on
 * each call. formatMessage joins the message with any throwable's stack trace, pretty-prints text
 * that parses as a JSON object or array, and adds the caller location only when there is no
 * throwable.
 */
package com.getui.gtc.base.log.formatter;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.DestinationAdapter;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DetailedLogFormatter implements ILogFormatter {
    /**
     * Built from a decoded pattern with the default locale read at construction time.
     */
    private SimpleDateFormat dateFormat;
    // Index into the current thread's stack trace that points at the logging call site
    public int stackDepth;
    /**
     * Fallback tag, used by log when its tag argument is null or empty.
     */
    public String tag;
    /**
     * Filled once by the constructor; keeps the decoded default when the lookup finds no match or
     * fails.
     */
    private String processName;
    private ILogDestination destination;

    /**
     * Uses context.getApplicationContext(), so any Context works; the process lookup runs here,
     * once per instance.
     */
    public DetailedLogFormatter(Context context, ILogDestination destination) {
        Locale locale = Locale.getDefault();
        String decodedString = StringDecoder.decode("").intern();
        this.dateFormat = new SimpleDateFormat(decodedString, locale);
        this.tag = "";
        this.processName = "";
        // If 8 is past the end of the stack array, the caller helpers catch the exception and
        // return empty strings.
        this.stackDepth = 8;
        this.destination = DestinationAdapter.adapt(destination);
        this.processName = getProcessName(context.getApplicationContext());
    }

    /**
     * Keeps the class name after the last decoded separator; if the separator is absent,
     * lastIndexOf gives -1, so -1 + 1 = 0 keeps the whole name. Fills a decoded format with that
     * name and the method name. Any failure returns an empty string.
     */
    private String callerMethod() {
        try {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement caller = stackTraceElements[this.stackDepth];
            String format = StringDecoder.decode("").intern();
            String className = caller.getClassName();
            String substring = className.substring(className.lastIndexOf(StringDecoder.decode("").intern()) + 1);
            String methodName = caller.getMethodName();
            String build = String.format(format, substring, methodName);
            return build;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Matches this process's pid against the running-process list and returns that entry's name.
     * If no entry matches, or the service lookup or the loop throws (a null list makes the loop
     * throw), it returns the decoded default.
     */
    private static String getProcessName(Context context) {
        String defaultProcessName = StringDecoder.decode("").intern();
        try {
            int pid = android.os.Process.myPid();
            String activityServiceName = StringDecoder.decode("").intern();
            ActivityManager activityManager = (ActivityManager)context.getSystemService(activityServiceName);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                if(process.pid == pid) {
                    return process.processName;
                }
            }
            return defaultProcessName;
        }
        catch (Throwable th) {
            return defaultProcessName;
        }
    }

    /**
     * With both message and throwable, the trace is appended after a decoded separator. With only
     * a throwable, the trace becomes the message. With neither, the message becomes a placeholder.
     */
    private String formatMessage(String message, Throwable throwable) {
        if (throwable != null && message != null) {
            message += StringDecoder.decode("").intern() + stackTraceToString(throwable);
        }
        if (throwable != null && message == null) {
            message = stackTraceToString(throwable);
        }
        // Null or empty text becomes a decoded placeholder before trimming, so the later
        // startsWith calls never see null.
        message = (TextUtils.isEmpty(message) ? StringDecoder.decode("").intern() : message).trim();
        // A trimmed message bracketed by the decoded markers is re-indented with 2 spaces per
        // level. Text that fails to parse is left unchanged.
        if (message.startsWith(StringDecoder.decode("").intern()) && message.endsWith(StringDecoder.decode("").intern())) {
            try {
                JSONObject jSONObject = new JSONObject(message);
                int indentFactor = 2;
                message = jSONObject.toString(indentFactor);
            } catch (Throwable ignored) {
            }
        }
        // Same step for a JSON array; it runs after the object attempt, on whatever that attempt
        // left.
        if (message.startsWith(StringDecoder.decode("").intern()) && message.endsWith(StringDecoder.decode("").intern())) {
            try {
                JSONArray jSONArray = new JSONArray(message);
                int indentFactor2 = 2;
                message = jSONArray.toString(indentFactor2);
            } catch (Throwable ignored2) {
            }
        }
        // Computed on every call, but appended only when there is no throwable.
        String callerLocation = callerLocation();
        if (throwable == null) {
            message += StringDecoder.decode("").intern() + callerLocation;
        }
        return message;
    }

    /**
     * printStackTrace writes the throwable and its cause chain into an in-memory buffer; null
     * yields an empty string.
     */
    private static String stackTraceToString(Throwable th) {
        if (th == null) {
            return "";
        }
        for (Throwable th2 = th; th2 != null; th2 = th2.getCause()) {
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintWriter printWriter = new PrintWriter(byteArrayOutputStream, false);
        th.printStackTrace(printWriter);
        // The PrintWriter was made without auto-flush, so it must be flushed before the buffer is
        // read or characters could be missing.
        printWriter.flush();
        return byteArrayOutputStream.toString();
    }

    /**
     * Takes the same frame index as callerMethod, but pairs the shortened class name plus a
     * decoded suffix with the frame's line number. Any failure gives an empty string.
     */
    private String callerLocation() {
        try {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement caller = stackTraceElements[this.stackDepth];
            String format = StringDecoder.decode("").intern();
            String className = caller.getClassName();
            String substring = className.substring(className.lastIndexOf(StringDecoder.decode("").intern()) + 1);
            int lineNumber = caller.getLineNumber();
            String build = String.format(format, substring + StringDecoder.decode("").intern(), lineNumber);
            return build;
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Order of the line: date, field separator, pid, section separator, process name, field
     * separator, level label, section separator, tag and its separator when present, caller
     * method, separator, formatted message.
     */
    @Override
    public final void log(int level, String tag, String message, Throwable throwable) {
        String levelString;
        String date = this.dateFormat.format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(date);
        String fieldSeparator = StringDecoder.decode("").intern();
        sb.append(fieldSeparator);
        int pid = android.os.Process.myPid();
        sb.append(pid);
        String sectionSeparator = StringDecoder.decode("").intern();
        sb.append(sectionSeparator);
        sb.append(this.processName);
        sb.append(fieldSeparator);
        // Levels 1 to 5 each get their own decoded label; any other value, such as 0 or 6, gets
        // the default label.
        switch (level) {
            case 1: {
                levelString = StringDecoder.decode("").intern();
                break;
            }
            case 2: {
                levelString = StringDecoder.decode("").intern();
                break;
            }
            case 3: {
                levelString = StringDecoder.decode("").intern();
                break;
            }
            case 4: {
                levelString = StringDecoder.decode("").intern();
                break;
            }
            case 5: {
                levelString = StringDecoder.decode("").intern();
                break;
            }
            default: {
                levelString = StringDecoder.decode("").intern();
                break;
            }
        }
        sb.append(levelString);
        sb.append(sectionSeparator);
        String caller = callerMethod();
        String tagToUse;
        // If both the argument and the instance tag are empty, neither the tag nor its separator
        // is written.
        if (TextUtils.isEmpty(tag)) {
            tagToUse = this.tag;
        } else {
            tagToUse = tag;
        }
        if (!TextUtils.isEmpty(tagToUse)) {
            sb.append(tagToUse);
            sb.append(StringDecoder.decode("").intern());
        }
        sb.append(caller);
        sb.append(StringDecoder.decode("").intern());
        sb.append(formatMessage(message, throwable));
        String finalMessage = sb.toString();
        // Added only when missing, so a line that already ends with it does not get it twice.
        String ending = StringDecoder.decode("").intern();
        if (!finalMessage.endsWith(ending)) {
            finalMessage += ending;
        }
        // The destination receives the tag argument as passed, not the fallback tag, together with
        // the finished line.
        this.destination.log(level, tag, finalMessage);
    }
}

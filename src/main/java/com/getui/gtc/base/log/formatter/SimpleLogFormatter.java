/*
 * Formats a log call into a tag and message pair and hands both to a destination, without the
 * timestamp, process or level text. The tag sent on is the given or fallback tag joined to the
 * calling class and method, read from the stack trace at stackDepth. The message is joined with
 * any throwable's stack trace, pretty-printed when it parses as a JSON object or array, and
 * followed by the caller location only when there is no throwable.
 */
package com.getui.gtc.base.log.formatter;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.DestinationAdapter;
import com.getui.gtc.base.log.storage.DefaultLogDestination;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SimpleLogFormatter implements ILogFormatter {
    // Index into the current thread's stack trace that points at the logging call site
    public int stackDepth;
    /**
     * Fallback tag, used by log when its tag argument is null or empty.
     */
    public String tag;
    private ILogDestination destination;

    /**
     * With no argument, output goes to a new DefaultLogDestination.
     */
    public SimpleLogFormatter() {
        this(new DefaultLogDestination());
    }

    public SimpleLogFormatter(ILogDestination destination) {
        this.tag = "";
        // If 8 is past the end of the stack array, the caller helpers catch the exception and
        // return empty strings.
        this.stackDepth = 8;
        this.destination = DestinationAdapter.adapt(destination);
    }

    /**
     * Shortens the class name after its last decoded separator (the whole name if none is found,
     * since -1 + 1 = 0) and formats it with the method name; any failure returns an empty string.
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
     * Both message and throwable give text, a separator and the trace; a throwable alone gives the
     * trace; neither gives a placeholder.
     */
    private String formatMessage(String message, Throwable throwable) {
        if (throwable != null && message != null) {
            message += StringDecoder.decode("").intern() + stackTraceToString(throwable);
        }
        if (throwable != null && message == null) {
            message = stackTraceToString(throwable);
        }
        // Null or empty text becomes a decoded placeholder before trimming, so the checks below
        // never see null.
        message = (TextUtils.isEmpty(message) ? StringDecoder.decode("").intern() : message).trim();
        // Marker-bracketed text is re-indented with 2 spaces as an object, then as an array; a
        // parse failure leaves the text unchanged.
        if (message.startsWith(StringDecoder.decode("").intern()) && message.endsWith(StringDecoder.decode("").intern())) {
            try {
                JSONObject jSONObject = new JSONObject(message);
                int indentFactor = 2;
                message = jSONObject.toString(indentFactor);
            } catch (Throwable ignored) {
            }
        }
        if (message.startsWith(StringDecoder.decode("").intern()) && message.endsWith(StringDecoder.decode("").intern())) {
            try {
                JSONArray jSONArray = new JSONArray(message);
                int indentFactor2 = 2;
                message = jSONArray.toString(indentFactor2);
            } catch (Throwable ignored2) {
            }
        }
        String callerLocation = callerLocation();
        if (throwable == null) {
            message += StringDecoder.decode("").intern() + callerLocation;
        }
        return message;
    }

    /**
     * printStackTrace writes the throwable and its causes into a memory buffer; null gives an
     * empty string.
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
        // Needed because the writer has no auto-flush, so unflushed characters would be missing
        // from the result.
        printWriter.flush();
        return byteArrayOutputStream.toString();
    }

    /**
     * Same frame as callerMethod, but formats the shortened class name plus a decoded suffix with
     * the line number.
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
     * Example: with an empty argument and an empty instance tag, the destination's tag is just the
     * caller method; with the tag "net", it is "net", a decoded separator, then the caller method.
     */
    @Override
    public final void log(int level, String tag, String message, Throwable throwable) {
        String tagBuilder = callerMethod();
        String actualTag = TextUtils.isEmpty(tag) ? this.tag : tag;
        if (!TextUtils.isEmpty(actualTag)) {
            tagBuilder = actualTag + StringDecoder.decode("").intern() + tagBuilder;
        }
        String formattedMessage = formatMessage(message, throwable);
        // The level is passed through unchanged.
        this.destination.log(level, tagBuilder, formattedMessage);
    }
}

/*
 * Static logging front end. log writes a timestamped line to a file-backed Logger and passes the
 * message to PushService.sendLog. The private d, i, w and e helpers write to Android's log only
 * when enabled is set. The file logger is built on first use from an application context, so file
 * output needs a context to be available. log runs when enabled is set, or when PushConfig turns
 * logging on and its expiry time has not yet passed.
 */
package com.igexin.log.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushService;
import com.igexin.push.util.FileCache;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogUtil {
    public static final String EMPTY = "";
    private static final List<String> ignoredTags = new ArrayList<>();
    public static boolean enabled = false;
    private static boolean initialized = false;
    private static Logger logger;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static final ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        @SuppressLint({"SimpleDateFormat"})
        public final DateFormat initialValue() {
            return new SimpleDateFormat(StringDecoder._se_v1("").intern());
        }
    };

    @SuppressLint({"SimpleDateFormat"})
    private static DateFormat createDateFormat() {
        return new SimpleDateFormat(StringDecoder._se_v1("").intern());
    }

    static {
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
        ignoredTags.add(StringDecoder._se_v1("").intern());
    }

    public static void disableLog() {
        if (logger != null) {
            logger.enableLog(false);
        }
    }

    private static void d(String str, String str2) {
        // Only the d and i helpers skip tags listed in ignoredTags. The e and w helpers print any
        // tag.
        if (enabled && str != null && !ignoredTags.contains(str)) {
            Log.d(str, str2);
        }
    }

    private static void e(String str, String str2) {
        if (enabled) {
            Log.e(str, str2);
        }
    }

    public static void log(String str, Object... objArr) {
        // For example, with enabled false, logEnabled true and expireTime one minute ahead of now,
        // lines are written. Once the clock passes expireTime, they are skipped.
        if (enabled || (PushConfig.logEnabled && PushConfig.expireTime >= System.currentTimeMillis())) {
            if (!initialized) {
                synchronized (LogUtil.class) {
                    if (!initialized) {
                        // If no context is found, initLogger returns false, so initialization is
                        // tried again on the next call.
                        initialized = initLogger();
                    }
                }
            }
            if (logger != null) {
                // Formatting runs only when arguments are passed, so a plain message that contains
                // a percent sign is written as is.
                if (objArr.length > 0) {
                    str = String.format(str, objArr);
                }
                logger.log(dateFormat.get().format(new Date()) + StringDecoder._se_v1("").intern() + str);
                PushService.sendLog(str);
            }
        }
    }

    public static void logMessage(String str) {
        log(str);
    }

    public static void logFormat(String str, Object[] objArr) {
        log(str, objArr);
    }

    private static void i(String str, String str2) {
        if (enabled && str != null && !ignoredTags.contains(str)) {
            Log.i(str, str2);
        }
    }

    private static boolean initLogger() {
        Context context = AppContextHolder.appContext;
        if (context == null) {
            // Falls back to a context found through InvokeUtil when AppContextHolder has none yet.
            context = InvokeUtil.findAppContext();
            if (context == null) {
                return false;
            }
        }
        logger = new Logger.Builder().setPath(FileCache.getExternalPath(context) + context.getPackageName()
                + StringDecoder._se_v1("").intern()).enableLog(true).build();
        return true;
    }

    private static void noop() {
    }

    private static void w(String str, String str2) {
        if (enabled) {
            Log.w(str, str2);
        }
    }

    private static void fileLog(String str, String str2) {
        // The second argument is ignored. The empty argument array means the message is not
        // formatted.
        log(str, new Object[]{});
    }
}

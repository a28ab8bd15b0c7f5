/*
 * Process-wide Logger that forwards every call to whatever DelegateHolder.get returns, which by
 * default is a BufferedLogger. getInstance creates it lazily with double-checked locking.
 * initWithDirectory does its work only on the first call: it sets debug mode from the app's
 * debuggable flag and picks a log directory, and later calls are ignored whatever their arguments.
 */
package com.meizu.cloud.pushsdk.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class PushLogger extends DelegateHolder<Logger> implements Logger {
    private static PushLogger instance = null;
    private boolean initialized = false;

    private PushLogger(Logger delegate) {
        super(delegate);
    }

    public static PushLogger getInstance() {
        if (instance == null) {
            synchronized (PushLogger.class) {
                if (instance == null) {
                    instance = new PushLogger(new BufferedLogger());
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        initWithDirectory(context, null);
    }

    public void initWithDirectory(Context context, String logDirectory) {
        if (!this.initialized) {
            this.initialized = true;
            // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE, so debuggable builds also echo
            // logs to Android's Log.
            setDebug((context.getApplicationInfo().flags & 2) != 0);
            if (logDirectory == null) {
                // On Android 10 and later the default directory sits under the path from
                // MzSystemUtils.getDocumentsPath; earlier versions use the external storage root.
                // Both append the package name, which keeps each app's logs apart.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    logDirectory = MzSystemUtils.getDocumentsPath(context) + StringDecoder._se_v1("").intern() + context.getPackageName();
                } else {
                    logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder._se_v1("").intern() + context.getPackageName();
                }
            }
            setLogDirectory(logDirectory);
        }
    }

    @Override
    public void setLogDirectory(String logDirectory) {
        get().setLogDirectory(logDirectory);
    }

    @Override
    public void logDebug(String tag, String message) {
        get().logDebug(tag, message);
    }

    @Override
    public void logError(String tag, String message, Throwable throwable) {
        get().logError(tag, message, throwable);
    }

    @Override
    public void flush(boolean async) {
        get().flush(async);
    }

    @Override
    public boolean isDebug() {
        return get().isDebug();
    }

    @Override
    public void logInfo(String tag, String message) {
        get().logInfo(tag, message);
    }

    @Override
    public void setDebug(boolean debug) {
        get().setDebug(debug);
    }

    @Override
    public void logWarn(String tag, String message) {
        get().logWarn(tag, message);
    }

    @Override
    public void logErrorMessage(String tag, String message) {
        get().logErrorMessage(tag, message);
    }
}

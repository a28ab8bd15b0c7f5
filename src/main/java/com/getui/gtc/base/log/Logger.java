/*
 * Each call goes two ways. A simple formatter writes to logcat, gated only by logcatEnable. A
 * controller sits in front of a detailed formatter that writes to an encrypted file, and it lets a
 * record through only when the config loaded by setFileEnableProperty allows that severity. The
 * setters change fields of the formatters and the destination, so they affect only the records
 * logged afterwards.
 */
package com.getui.gtc.base.log;

import android.content.Context;
import android.util.Log;

import com.getui.gtc.base.log.control.ConfigLogController;
import com.getui.gtc.base.log.formatter.DetailedLogFormatter;
import com.getui.gtc.base.log.formatter.SimpleLogFormatter;
import com.getui.gtc.base.log.storage.EncryptedFileLogDestination;

import java.io.File;

/** Writes to logcat (when enabled) and, when the Properties switch is on, to the encrypted log file. */
public class Logger {
    private final SimpleLogFormatter logcatFormatter;
    private final DetailedLogFormatter fileFormatter;
    private final EncryptedFileLogDestination fileDestination;
    private final ConfigLogController fileController;
    private boolean logcatEnable = true;

    public Logger(Context context) {
        logcatFormatter = new SimpleLogFormatter();
        fileDestination = new EncryptedFileLogDestination(context);
        // Built in this order because each part wraps the one made before it: the controller feeds
        // the file formatter, which writes to the destination.
        fileFormatter = new DetailedLogFormatter(context, fileDestination);
        fileController = new ConfigLogController(context, fileFormatter);
    }

    public void setGlobalTag(String tag) {
        logcatFormatter.tag = tag;
        fileFormatter.tag = tag;
    }

    public void setFileEnableProperty(String key) {
        fileController.loadConfig(key);
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        // Each call appends again, so calling twice with "_a" gives a name ending in "_a_a". The
        // file stays in the same directory.
        fileDestination.fileName = fileDestination.fileName + suffix;
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
    }

    public void setStackOffset(int offset) {
        // Adds to the current depth instead of setting it, so repeated calls add up in both
        // formatters.
        logcatFormatter.stackDepth += offset;
        fileFormatter.stackDepth += offset;
    }

    public void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public void w(Throwable tr) {
        log(Log.WARN, null, tr);
    }

    public void e(String msg) {
        log(Log.ERROR, msg, null);
    }

    public void e(Throwable tr) {
        log(Log.ERROR, null, tr);
    }

    public void e(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }

    private void log(int severity, String msg, Throwable tr) {
        if (logcatEnable) {
            // The tag is null here; the formatters use the global tag given to setGlobalTag.
            logcatFormatter.log(severity, null, msg, tr);
        }
        if (fileController.isLoggable(severity, null)) {
            fileController.log(severity, null, msg, tr);
        }
    }
}

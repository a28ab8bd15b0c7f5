/*
 * Buffers log entries in memory and writes them in batches to a log file through LogFileWriter.
 * Each log method echoes to Android's Log when debug mode is on. Then, under the buffer's lock, it
 * schedules a delayed flush if the buffer was empty, appends the entry and flushes once the buffer
 * reaches maxBufferedLogs. A flush runs on a single-thread executor or inline, takes the buffer's
 * contents under the same lock and cancels any pending delayed flush on the main looper.
 */
package com.meizu.cloud.pushsdk.support;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class BufferedLogger implements Logger {
    private boolean debugMode = false;
    /**
     * Delay in seconds between the first entry of a batch and its scheduled flush; scheduleFlush
     * multiplies it by 1000 for postDelayed, so the default 60 becomes 60000 ms.
     */
    private long flushIntervalSeconds = 60;
    private String logDirectory;
    /**
     * Buffer size that triggers an immediate asynchronous flush: with the default 10, adding the
     * tenth entry causes a flush.
     */
    private int maxBufferedLogs = 10;
    /**
     * Shared by every LogEntry header; SimpleDateFormat is not thread-safe, and each log method
     * builds its entry inside the logBuffer lock, which keeps calls to it one at a time.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern());
    /**
     * A synchronizedList locks on itself, so the explicit synchronized(logBuffer) blocks and the
     * list's own calls share one monitor.
     */
    private final List<LogEntry> logBuffer = Collections.synchronizedList(new ArrayList());
    /**
     * Delayed flushes are posted here, and flush removes every pending callback and message on
     * this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LogFileWriter fileWriter = new LogFileWriter();
    private final String processId = String.valueOf(Process.myPid());
    /**
     * One worker thread with an unbounded queue, so asynchronous flushes run one at a time in
     * submission order.
     */
    private ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue(), new NamedThreadFactory().setNameFormat(StringDecoder._se_v1("").intern()).build());

    public BufferedLogger() {
        this.logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecoder._se_v1("").intern();
        // Lets the single worker exit after 30 idle seconds instead of staying alive for the
        // process lifetime.
        this.executor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void setLogDirectory(String logDirectory) {
        this.logDirectory = logDirectory;
    }

    @Override
    public void logDebug(String tag, String message) {
        if (this.debugMode) {
            Log.d(tag, message);
        }
        // The empty check, the append and the size test share one lock, so two concurrent callers
        // cannot both see an empty buffer and post two timers.
        synchronized (this.logBuffer) {
            scheduleFlush();
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void logError(String tag, String message, Throwable throwable) {
        if (this.debugMode) {
            Log.e(tag, message, throwable);
        }
        synchronized (this.logBuffer) {
            scheduleFlush();
            // The stack trace is appended to the message text, so the error and its trace become
            // one entry.
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message + StringDecoder._se_v1("").intern() + Log.getStackTraceString(throwable)));
            flushIfFull();
        }
    }

    /**
     * With async true and an executor present the write runs on the worker thread; otherwise the
     * caller's thread does the file I/O.
     */
    @Override
    public void flush(final boolean async) {
        // Moves the buffered entries out under the lock, then writes them to the log file.
        Runnable flushRunnable = new Runnable() {
            @Override
            public void run() {
                List<LogEntry> entries;
                synchronized (logBuffer) {
                    // Cancels the pending delayed flush, since this flush already takes the
                    // entries it would have written; the next logged entry posts a new timer.
                    mainHandler.removeCallbacksAndMessages(null);
                    // Copying and clearing under the lock lets logging continue while the slow
                    // file write runs outside it.
                    entries = new ArrayList<>(logBuffer);
                    logBuffer.clear();
                }
                // Write errors are swallowed and that batch is lost; close is attempted on every
                // path so the file handle is released.
                try {
                    fileWriter.open(logDirectory);
                    for (LogEntry entry : entries) {
                        fileWriter.write(entry.header, entry.tag, entry.message);
                    }
                    try {
                        fileWriter.close();
                    } catch (Exception e) {
                    }
                } catch (Exception e2) {
                    try {
                        fileWriter.close();
                    } catch (Exception e3) {
                    }
                } catch (Throwable th) {
                    try {
                        fileWriter.close();
                    } catch (Exception e4) {
                    }
                    throw th;
                }
            }
        };
        if (!async || this.executor == null) {
            flushRunnable.run();
        } else {
            this.executor.execute(flushRunnable);
        }
    }

    @Override
    public boolean isDebug() {
        return this.debugMode;
    }

    @Override
    public void logInfo(String tag, String message) {
        if (this.debugMode) {
            Log.i(tag, message);
        }
        synchronized (this.logBuffer) {
            scheduleFlush();
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void setDebug(boolean debug) {
        this.debugMode = debug;
    }

    @Override
    public void logWarn(String tag, String message) {
        if (this.debugMode) {
            Log.w(tag, message);
        }
        synchronized (this.logBuffer) {
            scheduleFlush();
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    @Override
    public void logErrorMessage(String tag, String message) {
        if (this.debugMode) {
            Log.e(tag, message);
        }
        synchronized (this.logBuffer) {
            scheduleFlush();
            addEntry(new LogEntry(StringDecoder._se_v1("").intern(), tag, message));
            flushIfFull();
        }
    }

    // The first entry of an empty buffer schedules a delayed flush.
    private void scheduleFlush() {
        // Posting only when the buffer is empty gives one timer per batch. Example: with defaults,
        // an entry at time 0 posts a flush for 60000 ms later, and entries added before then share
        // that flush.
        if (this.logBuffer.size() == 0) {
            this.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    flush(true);
                }
            }, this.flushIntervalSeconds * 1000);
        }
    }

    private void flushIfFull() {
        if (this.logBuffer.size() == this.maxBufferedLogs) {
            flush(true);
        }
    }

    /**
     * A failure to add is reported to Android's Log instead of being thrown to the caller.
     */
    private void addEntry(LogEntry entry) {
        String errorMessage;
        try {
            this.logBuffer.add(entry);
        } catch (Exception ex) {
            errorMessage = StringDecoder._se_v1("").intern() + ex.getMessage();
            Log.e(StringDecoder._se_v1("").intern(), errorMessage);
        }
    }

    /**
     * Inner class, so each entry reads the outer logger's dateFormat and processId.
     */
    public class LogEntry {
        public final String header;
        public final String message;
        public final String tag;

        public LogEntry(String level, String tag, String message) {
            // The header joins the formatted time, the pid, the id of the logging caller's thread
            // (not the flush thread) and the level.
            this.header = dateFormat.format(new Date()) + StringDecoder._se_v1("").intern() + processId + "" + Thread.currentThread().getId() + StringDecoder._se_v1("").intern() + level + "";
            this.tag = tag;
            this.message = message;
        }
    }
}

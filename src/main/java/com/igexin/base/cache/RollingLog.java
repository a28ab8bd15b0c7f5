/*
 * Collects log lines in memory while enabled and registers itself with the shared
 * CacheFlushScheduler, which writes the buffer to filePath after date substitution. The scheduler
 * reads maxBufferSize, flushIntervalMillis and lastFlushTime to decide when to flush, and secret
 * to wrap the file's key.
 */
package com.igexin.base.cache;

import android.os.SystemClock;

import apkmanager.stringen.v1.H001575f1;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RollingLog implements Logger2 {
    public final List<String> buffer = new CopyOnWriteArrayList<>();
    public String filePath;
    public int maxBufferSize = 10;
    public long flushIntervalMillis = 30000;
    /**
     * When null or empty, the scheduler wraps the key with its default secret instead.
     */
    public String secret;

    private final Pattern datePattern = Pattern.compile(H001575f1._se_v1("").intern());
    private final AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Starting at construction time means the first timed flush comes one interval after the
     * object is created.
     */
    public long lastFlushTime = SystemClock.elapsedRealtime();

    public RollingLog() {
        CacheFlushScheduler scheduler = CacheFlushScheduler.getInstance();

        if (!scheduler.entries.contains(this))
            scheduler.entries.add(this);
    }

    /**
     * If the pattern matches, group 2 becomes a SimpleDateFormat pattern, and the first match of
     * the replacement regex is swapped for today's formatted date. Errors such as a bad format are
     * printed, and the path is returned unchanged.
     */
    public final String resolvePath(String path) {
        try {
            Matcher matcher = datePattern.matcher(path);

            if (matcher.find()) {
                SimpleDateFormat df = new SimpleDateFormat(matcher.group(2));
                path = path.replaceFirst(H001575f1._se_v1("").intern(), df.format(new Date()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return path;
    }

    @Override
    public final void enableLog(boolean enable) {
        enabled.set(enable);
    }

    @Override
    public final boolean isEnabled() {
        return enabled.get();
    }

    @Override
    public final void log(String msg) {
        // Messages logged while disabled are dropped, and the scheduler skips disabled logs, so
        // lines already buffered wait until the log is enabled again.
        if (isEnabled())
            buffer.add(msg);
    }
}

/*
 * A process-wide singleton that buffers statistics records through listeners and decides when to
 * flush them and when to upload. Records arrive on the single-thread executor via addEvent and
 * addPerf. When the cached amount reaches 10, the listener is flushed at once; otherwise a delayed
 * flush task is scheduled. scheduleEventUpload and schedulePerfUpload register a recurring upload
 * job, clamped to at least 1800 seconds, and also queue an immediate job when the last upload is
 * older than one interval.
 */
package com.xiaomi.stat.upload;

import android.content.Context;

import apkmanager.stringen.v1.H001575f1;

import com.xiaomi.push.am;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.aq;
import com.xiaomi.push.at;
import com.xiaomi.push.ib;
import com.xiaomi.push.k;
import com.xiaomi.stat.data.BaseRecord;
import com.xiaomi.stat.data.EventRecord;
import com.xiaomi.stat.data.PerfRecord;
import com.xiaomi.stat.data.StatConfig;
import com.xiaomi.stats.LogCacheStore;
import com.xiaomi.stat.store.RecordStore;
import com.xiaomi.stats.StatsSink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadScheduler {
    /**
     * Used as the delay passed to schedule for deferred flush tasks: 30 when ib.a() is true,
     * otherwise 10.
     */
    private static final int flushThreshold = ib.a() ? 30 : 10;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile UploadScheduler instance;
    public StatConfig config;
    public Context context;
    /**
     * One worker thread means record additions and flush runners never run concurrently with each
     * other.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public LogCacheStore eventListener;
    public StatsSink perfListener;
    public String appKey;
    /**
     * Nothing in this class adds to these maps; StatManager.initialize hands them to the
     * listeners.
     */
    public HashMap<String, HashMap<String, BaseRecord>> perfRecords = new HashMap<>();
    public HashMap<String, ArrayList<BaseRecord>> eventRecords = new HashMap<>();

    private UploadScheduler(Context context) {
        this.context = context;
    }

    public static int getEventCount(UploadScheduler uploadScheduler) {
        return uploadScheduler.countEvents();
    }

    /**
     * The first caller's Context is kept, and later calls with another Context get the same
     * instance.
     */
    public static UploadScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler(context);
                }
            }
        }
        return instance;
    }

    /**
     * With no event listener set, the record is silently dropped.
     */
    public static void addEvent(UploadScheduler uploadScheduler, EventRecord eventRecord) {
        RecordStore store = uploadScheduler.eventListener;
        if (store != null) {
            store.add(eventRecord);
            // At 10 or more cached events, the flush runs immediately, k.a(context).a is called
            // with a key string, and no delayed task is scheduled.
            if (uploadScheduler.countEvents() >= 10) {
                uploadScheduler.flushEvents();
                k.a(uploadScheduler.context).a(H001575f1._se_v1("").intern());
                return;
            }
            uploadScheduler.schedule(new EventFlushTask(uploadScheduler), flushThreshold);
        }
    }

    public static void addPerf(UploadScheduler uploadScheduler, PerfRecord perfRecord) {
        RecordStore store = uploadScheduler.perfListener;
        if (store != null) {
            store.add(perfRecord);
            // The threshold compares summed totals, not record count; for example, a single record
            // with total 12 triggers an immediate flush.
            if (uploadScheduler.countPerf() >= 10) {
                uploadScheduler.flushPerf();
                k.a(uploadScheduler.context).a(H001575f1._se_v1("").intern());
                return;
            }
            uploadScheduler.schedule(new PerfFlushTask(uploadScheduler), flushThreshold);
        }
    }

    private void schedule(k.a task, int delay) {
        k.a(this.context).a(task, delay);
    }

    public static void triggerEventFlush(UploadScheduler uploadScheduler) {
        uploadScheduler.flushEvents();
    }

    public static int getPerfCount(UploadScheduler uploadScheduler) {
        return uploadScheduler.countPerf();
    }

    /**
     * Exceptions are logged with their message and not rethrown, so a failing listener does not
     * end the executor's worker thread.
     */
    private void flushEvents() {
        try {
            this.eventListener.flush();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.d(new StringBuilder(H001575f1._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    private void flushPerf() {
        try {
            this.perfListener.persist();
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.d(new StringBuilder(H001575f1._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }

    public static void triggerPerfFlush(UploadScheduler uploadScheduler) {
        uploadScheduler.flushPerf();
    }

    /**
     * Sums the list sizes across keys, treating null lists as empty; for example, lists of 3 and 4
     * give 7.
     */
    private int countEvents() {
        int count = 0;
        if (this.eventRecords != null) {
            for (String key : this.eventRecords.keySet()) {
                ArrayList arrayList = this.eventRecords.get(key);
                count += arrayList != null ? arrayList.size() : 0;
            }
        }
        return count;
    }

    // Sums the totals of all cached performance records.
    private int countPerf() {
        int count = 0;
        if (this.perfRecords != null) {
            for (String key : this.perfRecords.keySet()) {
                HashMap hashMap = this.perfRecords.get(key);
                if (hashMap != null) {
                    for (Object str : hashMap.keySet()) {
                        BaseRecord baseRecord = (BaseRecord) hashMap.get(str);
                        if (baseRecord instanceof PerfRecord) {
                            // Entries that are not PerfRecord are skipped, and a record whose
                            // total was never set contributes -1.
                            count = (int) (((long) count) + ((PerfRecord) baseRecord).total);
                        }
                    }
                }
            }
        }
        return count;
    }

    public static ExecutorService getExecutor(UploadScheduler uploadScheduler) {
        return uploadScheduler.executor;
    }

    /**
     * Synchronized so only one default config is built. The default matches StatConfig's own field
     * defaults: enabled, events and perf off, 1048576, 86400 seconds.
     */
    public final synchronized StatConfig getConfig() {
        if (this.config == null) {
            StatConfig.ConfigBuilder builder = new StatConfig.ConfigBuilder().setEnabled(true);
            builder.packageName = aq.a(this.context);
            builder.maxFileSize = 1048576L;
            builder.setEventEnabled(false);
            builder.eventInterval = 86400L;
            builder.setPerfEnabled(false);
            builder.perfInterval = 86400L;
            this.config = builder.build(this.context);
        }
        return this.config;
    }

    /**
     * Builds an event stamped with the current time and fixed ids (event 5001, type 1000, code
     * 1001). appVersion holds the context's package name, and packageName holds a fixed string.
     */
    public final EventRecord createEventRecord(String str) {
        EventRecord eventRecord = new EventRecord();
        eventRecord.content = str;
        eventRecord.timestamp = System.currentTimeMillis();
        eventRecord.eventId = 5001;
        eventRecord.eventName = am.a(6);
        eventRecord.type = 1000;
        eventRecord.code = 1001;
        eventRecord.packageName = H001575f1._se_v1("").intern();
        eventRecord.appVersion = this.context.getPackageName();
        eventRecord.channel = this.appKey;
        return eventRecord;
    }

    public final void scheduleEventUpload() {
        if (getInstance(this.context).getConfig().eventEnabled) {
            an uploadJob = new an(this.context);
            // interval in seconds, at least half an hour
            int interval = (int) getInstance(this.context).getConfig().eventInterval;
            // Configured intervals under half an hour are raised; for example, 600 becomes 1800.
            if (interval < 1800) {
                interval = 1800;
            }
            long lastUpload = at.a(this.context).a(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            // lastUpload is compared in milliseconds. With interval 7200, more than 7,200,000 ms
            // since the stored time queues a one-off EventUploadJob with delay 10.
            if (System.currentTimeMillis() - lastUpload > ((long) interval * 1000)) {
                k.a(this.context).a(new EventUploadJob(this, uploadJob), 10);
            }
            // Locking on the class keeps this registration and retry from interleaving with the
            // perf path. If the first registration returns false, k.a(context).a is called with a
            // key string and registration is tried once more.
            synchronized (UploadScheduler.class) {
                if (!k.a(this.context).a(uploadJob, interval, 0)) {
                    k.a(this.context).a(H001575f1._se_v1("").intern());
                    k.a(this.context).a(uploadJob, interval, 0);
                }
            }
        }
    }

    public final void schedulePerfUpload() {
        if (getInstance(this.context).getConfig().perfEnabled) {
            ao uploadJob = new ao(this.context);
            // interval in seconds, at least half an hour
            int interval = (int) getInstance(this.context).getConfig().perfInterval;
            if (interval < 1800) {
                interval = 1800;
            }
            long lastUpload = at.a(this.context).a(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
            if (System.currentTimeMillis() - lastUpload > ((long) interval * 1000)) {
                // Same staleness rule as the event path, but the one-off job uses delay 15 so the
                // two do not coincide.
                k.a(this.context).a(new PerfUploadJob(this, uploadJob), 15);
            }
            synchronized (UploadScheduler.class) {
                if (!k.a(this.context).a(uploadJob, interval, 0)) {
                    k.a(this.context).a(H001575f1._se_v1("").intern());
                    k.a(this.context).a(uploadJob, interval, 0);
                }
            }
        }
    }
}

/*
 * Static entry points for statistics. initialize wires a config and two listeners into the
 * UploadScheduler singleton and hands each listener one of the scheduler's record maps. If
 * ez.b(context) holds, it also starts the periodic upload schedules. recordEvent and recordPerf
 * drop null records and records whose category is disabled; other records are queued onto the
 * scheduler's single-thread executor.
 */
package com.xiaomi.stat.upload;

import android.content.Context;

import apkmanager.stringen.v1.H001575f1;

import com.xiaomi.push.ez;
import com.xiaomi.stat.data.EventRecord;
import com.xiaomi.stat.data.PerfRecord;
import com.xiaomi.stat.data.StatConfig;
import com.xiaomi.stats.LogCacheStore;
import com.xiaomi.stats.StatsSink;

public final class StatManager {
    public static void initialize(Context context, StatConfig statConfig, LogCacheStore eventListener, StatsSink perfListener) {
        // Logs the process id and thread id of the caller.
        com.xiaomi.channel.commonutils.logger.b.c(new StringBuilder(H001575f1._se_v1("").intern()).append(android.os.Process.myPid()).append(H001575f1._se_v1("").intern()).append(Thread.currentThread().getId()).toString());
        UploadScheduler eventRecord = UploadScheduler.getInstance(context);
        // Setting config directly means getConfig's lazy default is not built once initialize has
        // run.
        eventRecord.config = statConfig;
        eventRecord.eventListener = eventListener;
        eventRecord.perfListener = perfListener;
        // The listeners receive the scheduler's own maps, and these maps are what countEvents and
        // countPerf later read.
        eventListener.setPending(eventRecord.eventRecords);
        eventRecord.perfListener.setPendingStats(eventRecord.perfRecords);
        // The upload schedules start only when ez.b(context) is true; otherwise records can still
        // be collected.
        if (ez.b(context)) {
            com.xiaomi.channel.commonutils.logger.b.c("");
            eventRecord = UploadScheduler.getInstance(context);
            UploadScheduler.getInstance(eventRecord.context).scheduleEventUpload();
            UploadScheduler.getInstance(eventRecord.context).schedulePerfUpload();
        }
    }

    public static void recordEvent(Context context, EventRecord eventRecord) {
        if (eventRecord != null) {
            UploadScheduler instance = UploadScheduler.getInstance(context);
            // Before initialize, getConfig builds a default with events disabled, so events
            // recorded that early are dropped.
            if (instance.getConfig().eventEnabled) {
                final EventRecord eventRecord2 = eventRecord;
                // The single-thread executor runs additions one at a time, in submission order.
                UploadScheduler.getExecutor(instance).execute(new AddEventTask(instance, eventRecord2));
            }
        }
    }

    public static void recordPerf(Context context, PerfRecord perfRecord) {
        if (perfRecord != null) {
            UploadScheduler instance = UploadScheduler.getInstance(context);
            if (instance.getConfig().perfEnabled) {
                final PerfRecord perfRecord2 = perfRecord;
                UploadScheduler.getExecutor(instance).execute(new AddPerfTask(instance, perfRecord2));
            }
        }
    }
}

package com.xiaomi.stat.upload;

import com.xiaomi.stat.data.PerfRecord;

/** Adds one record to the scheduler's cache on its executor. */
final class AddPerfTask implements Runnable {
    private final UploadScheduler scheduler;
    private final PerfRecord record;

    AddPerfTask(UploadScheduler scheduler, PerfRecord record) {
        this.scheduler = scheduler;
        this.record = record;
    }

    @Override
    public void run() {
        UploadScheduler.addPerf(scheduler, record);
    }
}

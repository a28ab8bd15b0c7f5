package com.xiaomi.stat.upload;

import com.xiaomi.stat.data.EventRecord;

/** Adds one record to the scheduler's cache on its executor. */
final class AddEventTask implements Runnable {
    private final UploadScheduler scheduler;
    private final EventRecord record;

    AddEventTask(UploadScheduler scheduler, EventRecord record) {
        this.scheduler = scheduler;
        this.record = record;
    }

    @Override
    public void run() {
        UploadScheduler.addEvent(scheduler, record);
    }
}

package com.xiaomi.stat.upload;

import com.xiaomi.stat.data.EventRecord;

final class AddEventTask implements Runnable {
    private final UploadScheduler scheduler;
    private final EventRecord record;

    AddEventTask(UploadScheduler scheduler, EventRecord record) {
        this.scheduler = scheduler;
        this.record = record;
    }

    @Override
    public void run() {
        UploadScheduler.addEvent(this.scheduler, this.record);
    }
}

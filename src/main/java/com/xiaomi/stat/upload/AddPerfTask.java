package com.xiaomi.stat.upload;

import com.xiaomi.stat.data.PerfRecord;

final class AddPerfTask implements Runnable {
    private final UploadScheduler scheduler;
    private final PerfRecord record;

    AddPerfTask(UploadScheduler scheduler, PerfRecord record) {
        this.scheduler = scheduler;
        this.record = record;
    }

    @Override
    public void run() {
        UploadScheduler.addPerf(this.scheduler, this.record);
    }
}

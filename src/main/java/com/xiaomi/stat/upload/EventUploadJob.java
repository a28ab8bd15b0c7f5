package com.xiaomi.stat.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

/** The catch-up event upload, run once when the last upload is older than the interval. */
final class EventUploadJob extends k.a {
    private final UploadScheduler scheduler;
    private final an job;

    EventUploadJob(UploadScheduler scheduler, an job) {
        this.scheduler = scheduler;
        this.job = job;
    }

    @Override
    public String a() {
        return "stat_event_catch_up";
    }

    @Override
    public void run() {
        this.job.run();
    }
}

package com.xiaomi.stat.upload;

import com.xiaomi.push.an;
import com.xiaomi.push.k;

/** One catch-up run of the periodic event upload, when the last upload is older than its interval. */
final class EventUploadJob extends k.a {
    private final UploadScheduler scheduler;
    private final an job;

    EventUploadJob(UploadScheduler scheduler, an job) {
        this.scheduler = scheduler;
        this.job = job;
    }

    @Override
    public String a() {
        return "event_upload_once";
    }

    @Override
    public void run() {
        job.run();
    }
}

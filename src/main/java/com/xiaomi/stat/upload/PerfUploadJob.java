package com.xiaomi.stat.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** One catch-up run of the periodic perf upload, when the last upload is older than its interval. */
final class PerfUploadJob extends k.a {
    private final UploadScheduler scheduler;
    private final ao job;

    PerfUploadJob(UploadScheduler scheduler, ao job) {
        this.scheduler = scheduler;
        this.job = job;
    }

    @Override
    public String a() {
        return "perf_upload_once";
    }

    @Override
    public void run() {
        job.run();
    }
}

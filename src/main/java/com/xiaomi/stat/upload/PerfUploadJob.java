package com.xiaomi.stat.upload;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** The catch-up perf upload, run once when the last upload is older than the interval. */
final class PerfUploadJob extends k.a {
    private final UploadScheduler scheduler;
    private final ao job;

    PerfUploadJob(UploadScheduler scheduler, ao job) {
        this.scheduler = scheduler;
        this.job = job;
    }

    @Override
    public String a() {
        return "stat_perf_catch_up";
    }

    @Override
    public void run() {
        this.job.run();
    }
}

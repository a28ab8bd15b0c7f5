package com.xiaomi.stat.upload;

final class PerfFlushRunner implements Runnable {
    private final PerfFlushTask task;

    PerfFlushRunner(PerfFlushTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UploadScheduler.triggerPerfFlush(this.task.uploader);
    }
}

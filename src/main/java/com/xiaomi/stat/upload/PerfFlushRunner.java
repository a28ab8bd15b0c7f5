package com.xiaomi.stat.upload;

/** Writes the pending records to files, on the scheduler's executor. */
final class PerfFlushRunner implements Runnable {
    private final PerfFlushTask task;

    PerfFlushRunner(PerfFlushTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UploadScheduler.triggerPerfFlush(task.uploader);
    }
}

package com.xiaomi.stat.upload;

/** Writes the pending records to files, on the scheduler's executor. */
final class EventFlushRunner implements Runnable {
    private final EventFlushTask task;

    EventFlushRunner(EventFlushTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UploadScheduler.triggerEventFlush(task.uploader);
    }
}

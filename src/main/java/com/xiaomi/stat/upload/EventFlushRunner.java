package com.xiaomi.stat.upload;

final class EventFlushRunner implements Runnable {
    private final EventFlushTask task;

    EventFlushRunner(EventFlushTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        UploadScheduler.triggerEventFlush(this.task.uploader);
    }
}

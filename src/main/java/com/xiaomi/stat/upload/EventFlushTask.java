/*
 * Runs for one UploadScheduler and submits an EventFlushRunner to that scheduler's executor only
 * when at least one cached event is counted.
 */
package com.xiaomi.stat.upload;

import apkmanager.stringen.v1.H001575f1;

import com.xiaomi.push.k;

final class EventFlushTask extends k.a {
    public final UploadScheduler uploader;

    public EventFlushTask(UploadScheduler uploadScheduler) {
        uploader = uploadScheduler;
    }

    @Override
    public final String a() {
        return H001575f1._se_v1("").intern();
    }

    @Override
    public final void run() {
        // With an empty cache nothing is submitted.
        if (UploadScheduler.getEventCount(uploader) > 0) {
            UploadScheduler.getExecutor(uploader).execute(new EventFlushRunner(this));
        }
    }
}

/*
 * Runs for one UploadScheduler and submits a PerfFlushRunner to that scheduler's executor only
 * when the summed perf totals are positive.
 */
package com.xiaomi.stat.upload;

import apkmanager.stringen.v1.H001575f1;

import com.xiaomi.push.k;

final class PerfFlushTask extends k.a {
    public final UploadScheduler uploader;

    public PerfFlushTask(UploadScheduler uploadScheduler) {
        uploader = uploadScheduler;
    }

    @Override
    public final String a() {
        return H001575f1._se_v1("").intern();
    }

    @Override
    public final void run() {
        // A sum of zero or below submits nothing.
        if (UploadScheduler.getPerfCount(uploader) > 0) {
            UploadScheduler.getExecutor(uploader).execute(new PerfFlushRunner(this));
        }
    }
}

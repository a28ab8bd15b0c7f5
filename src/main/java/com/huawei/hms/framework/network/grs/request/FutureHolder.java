package com.huawei.hms.framework.network.grs.request;

import android.os.SystemClock;

import com.huawei.hms.framework.network.grs.c.f;

import java.util.concurrent.Future;

/**
 * A query in flight; later callers share it while it runs and is younger than five minutes
 */
public class FutureHolder {
    private final Future<f> future;
    private final long createdAt = SystemClock.elapsedRealtime();

    public FutureHolder(Future<f> future) {
        this.future = future;
    }

    public boolean isValid() {
        return !future.isDone() && SystemClock.elapsedRealtime() - createdAt <= 300000L;
    }

    public Future<f> getFuture() {
        return future;
    }
}

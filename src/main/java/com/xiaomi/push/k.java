package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs jobs once after a delay or periodically; a job is known by its class and its id. */
public class k {
    /** A job; {@link #a()} is its id. */
    public static abstract class a implements Runnable {
        public abstract String a();
    }

    private static k instance;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> jobs = new HashMap<>();
    private final Map<String, String> ids = new HashMap<>();

    public static synchronized k a(Context context) {
        if (instance == null) {
            instance = new k();
        }
        return instance;
    }

    private static String key(a job) {
        return job.getClass().getName() + "/" + job.a();
    }

    /** Cancels every pending job with this id. */
    public synchronized void a(String id) {
        for (Iterator<Map.Entry<String, String>> it = ids.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getValue().equals(id)) {
                jobs.remove(entry.getKey()).cancel(false);
                it.remove();
            }
        }
    }

    private boolean pending(String key) {
        ScheduledFuture<?> future = jobs.get(key);
        return future != null && !future.isDone();
    }

    /** Runs the job once after delaySec seconds, unless the same job is already waiting. */
    public synchronized void a(a job, int delaySec) {
        String key = key(job);
        if (!pending(key)) {
            jobs.put(key, executor.schedule(job, delaySec, TimeUnit.SECONDS));
            ids.put(key, job.a());
        }
    }

    /** Runs the job every periodSec seconds; false when the same job is already scheduled. */
    public synchronized boolean a(a job, int periodSec, int initialDelaySec) {
        String key = key(job);
        if (pending(key)) {
            return false;
        }
        jobs.put(key, executor.scheduleAtFixedRate(job, initialDelaySec, periodSec, TimeUnit.SECONDS));
        ids.put(key, job.a());
        return true;
    }
}

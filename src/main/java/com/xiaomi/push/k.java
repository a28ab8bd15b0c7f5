package com.xiaomi.push;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/** Runs jobs once after a delay or periodically, on one background thread; jobs are known by their id. */
public final class k {
    private static volatile k instance;
    public final Handler handler;
    private final Map<String, Runnable> periodic = new HashMap<>();
    private final Map<String, Runnable> once = new HashMap<>();

    /** A job with an id. */
    public abstract static class a implements Runnable {
        public abstract String a();
    }

    private k() {
        HandlerThread thread = new HandlerThread("stat-jobs");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static k a(Context context) {
        if (instance == null) {
            synchronized (k.class) {
                if (instance == null) {
                    instance = new k();
                }
            }
        }
        return instance;
    }

    /** Cancels the jobs with this id. */
    public synchronized void a(String id) {
        Runnable r = periodic.remove(id);
        if (r != null) {
            handler.removeCallbacks(r);
        }
        r = once.remove(id);
        if (r != null) {
            handler.removeCallbacks(r);
        }
    }

    /** Runs the job once after delaySec seconds. */
    public synchronized void a(final a job, int delaySec) {
        final String id = job.a();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                synchronized (k.this) {
                    if (once.get(id) == this) {
                        once.remove(id);
                    }
                }
                job.run();
            }
        };
        Runnable old = once.put(id, r);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        handler.postDelayed(r, delaySec * 1000L);
    }

    /** Runs the job every periodSec seconds from initialDelay seconds on; false if a job with its id is scheduled already. */
    public synchronized boolean a(final a job, final int periodSec, int initialDelay) {
        if (periodic.containsKey(job.a())) {
            return false;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                job.run();
                synchronized (k.this) {
                    if (periodic.get(job.a()) == this) {
                        handler.postDelayed(this, periodSec * 1000L);
                    }
                }
            }
        };
        periodic.put(job.a(), r);
        handler.postDelayed(r, initialDelay * 1000L);
        return true;
    }
}

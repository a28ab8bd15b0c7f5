/*
 * A single timer, made lazily, that runs PushController.checkNetwork when its delay elapses; each
 * schedule call queues it again on the task scheduler.
 */
package com.igexin.push.task.timer;

import com.igexin.push.control.PushController;
import com.igexin.push.timer.BaseTimerTask;

import java.util.concurrent.TimeUnit;

/** One-shot network check: when due, the push controller checks the network and resumes or restarts push. */
public final class CheckTask extends BaseTimerTask {
    public static final int TASK_ID = -2147483640;
    private static CheckTask instance;

    private CheckTask() {
        // Starts with delay 0 and type 0; the delay that counts is the one schedule sets.
        super(0L, (byte) 0);
    }

    /**
     * Synchronized so concurrent callers share one instance, which registers in the shared timer
     * list only once.
     */
    public static synchronized CheckTask getInstance() {
        if (instance == null) {
            instance = new CheckTask();
        }
        return instance;
    }

    /**
     * The delay is in milliseconds, e.g. schedule(5000) makes the check due five seconds later.
     */
    public void schedule(long delay) {
        scheduleIn(delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void execute() {
        PushController.checkNetwork();
    }

    @Override
    public int getId() {
        return TASK_ID;
    }
}

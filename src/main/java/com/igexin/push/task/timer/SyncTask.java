package com.igexin.push.task.timer;

import com.igexin.push.core.IntervalManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.timer.BaseTimerTask;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the connection in sync while it is idle: every packet pushes the timer out by the check interval;
 * when no packet came for that long and the connection is up, a heartbeat is sent.
 */
public final class SyncTask extends BaseTimerTask {
    public static final int TASK_ID = -2147483639;
    private static SyncTask instance;

    private SyncTask() {
        super(IntervalManager.getInstance().getCheckInterval(), (byte) 0);
        periodic = true;
    }

    public static synchronized SyncTask getInstance() {
        if (instance == null) {
            instance = new SyncTask();
        }
        return instance;
    }

    public void refreshTimer() {
        scheduleIn(IntervalManager.getInstance().getCheckInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public void execute() {
        refreshTimer();
        if (PushConfig.active) {
            PushDispatcher.sendHeartbeat();
        }
    }

    @Override
    public int getId() {
        return TASK_ID;
    }
}

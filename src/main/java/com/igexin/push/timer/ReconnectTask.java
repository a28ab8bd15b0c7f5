/*
 * Checks the connection on a timer whose interval comes from IntervalManager, both at construction
 * and at each reschedule. Each run sets up the dispatcher's push tasks and stamps
 * PushConfig.lastReconnectCheckTime. When PushConfig.active is set it asks the dispatcher to send
 * a heartbeat and does not reschedule itself; otherwise it schedules the next check. onResume
 * schedules again unless the task is stopped.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.IntervalManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;

import java.util.concurrent.TimeUnit;

/**
 * Periodic connection check. When the connection is active it hands over to the
 * dispatcher; otherwise it reschedules itself.
 */
public final class ReconnectTask extends BaseTimerTask {

    public static final int TASK_ID = -2147483642;

    private static final String TAG = "";

    public ReconnectTask() {
        super(IntervalManager.getInstance().getCheckInterval(), (byte) 0);
        periodic = true;
    }

    private static ReconnectTask instance;

    /**
     * Builds the instance on first call and returns it on later calls.
     */
    public static ReconnectTask getInstance() {
        if (instance == null) {
            instance = new ReconnectTask();
        }
        return instance;
    }

    private static void noOp() {
    }

    @Override
    public void execute() {
        PushDispatcher.getInstance();
        PushDispatcher.initPushTasks();
        PushConfig.lastReconnectCheckTime = System.currentTimeMillis();

        if (PushConfig.active) {
            long now = System.currentTimeMillis();
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            PushDispatcher.getInstance();
            // No reschedule on this branch; the next run depends on scheduleNext being called
            // again, for example from onResume.
            PushDispatcher.sendHeartbeat();
        } else {
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            scheduleNext();
        }
    }

    public void scheduleNext() {
        // Reads the interval fresh on each call, so changes in IntervalManager apply from the next
        // check on.
        scheduleIn(IntervalManager.getInstance().getCheckInterval(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int getId() {
        return TASK_ID;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a task that is not stopped is rescheduled, so resuming does not restart a stopped
        // check.
        if (!stopped) {
            scheduleNext();
        }
    }
}

/*
 * Runs periodically to refresh the route choice: each run queues the next one after
 * RouteConfig.checkInterval, records in PushConfig whether the network is connected, and asks
 * XfrManager to refresh the current route when it is. One shared instance exists, and stop turns
 * off repetition, marks the task stopped and cancels it.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.task.timer.TimedTask;
import com.igexin.push.util.EnvChecker;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class HeartbeatTask extends TimedTask {
    public static final AtomicBoolean running = new AtomicBoolean(false);
    private static final String TAG = new StringBuilder(StringDecoder.decode("").intern()).append(HeartbeatTask.class.getName()).toString();
    private static HeartbeatTask instance;
    private boolean stopped;

    private HeartbeatTask() {
        super(10L, (byte) 0);
        periodic = true;
    }

    @SuppressWarnings("unused")
    private void scheduleDelay(long delay) {
        scheduleIn(delay, TimeUnit.MILLISECONDS);
    }

    public static synchronized HeartbeatTask getInstance() {
        synchronized (HeartbeatTask.class) {
            if (instance == null) {
                instance = new HeartbeatTask();
            }
        }
        return instance;
    }

    @Override
    public final void execute() {
        // The next run is queued before the stopped flag is read, so every run, stopped or not,
        // asks for the following one.
        long interval = RouteConfig.checkInterval;
        scheduleIn(interval, TimeUnit.MILLISECONDS);
        if (this.stopped) {
            LogUtil.log(TAG + StringDecoder.decode("").intern());
            return;
        }
        // The interval is logged in whole seconds, so 90000 ms shows as 90.
        LogUtil.log(TAG + StringDecoder.decode("").intern() + (interval / 1000) + StringDecoder.decode("").intern());
        PushConfig.networkAvailable = EnvChecker.isNetworkConnected();
        if (PushConfig.networkAvailable) {
            XfrManager xfrManager = XfrManager.getInstance();
            xfrManager.resetXfr();
        } else {
            LogUtil.log(TAG + StringDecoder.decode("").intern() + (interval / 1000) + StringDecoder.decode("").intern());
        }
    }

    @Override
    public final int getTypeId() {
        return 20150607;
    }

    /**
     * Once stopped is set, a later run only logs and does no network check or route refresh.
     */
    public final void stop() {
        this.periodic = false;
        this.stopped = true;
        cancel();
    }
}

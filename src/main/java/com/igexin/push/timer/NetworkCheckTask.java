/*
 * Decides on a timer whether to start a connection attempt, using static flags in PushConfig and
 * checks from EnvChecker. Each run sets up the dispatcher's push tasks, refreshes
 * PushConfig.networkConnected, then takes one of three paths: wait 20 minutes if any condition
 * fails, wait 15 minutes if there is no client id before the cutoff date, or connect through
 * ConnectionManager and wait 30 minutes. Runs less than 2.5 seconds apart are counted, and a burst
 * of them replaces the session id and clears the stored device id. PollingTask shares the one
 * instance and can pull the next run forward through schedule.
 */
package com.igexin.push.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.common.base.task.TaskExecutor;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.SessionIdTask;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.util.EnvChecker;

import java.util.concurrent.TimeUnit;

/**
 * Periodic network check. Refreshes the network state and, when all conditions
 * hold, starts a connection attempt.
 */
public final class NetworkCheckTask extends BaseTimerTask {

    public static final int TASK_ID = -2147483641;

    private static final String TAG = "";

    /**
     * Created lazily by getInstance, which is synchronized, so only one instance exists.
     */
    private static NetworkCheckTask instance = null;

    /**
     * Wall-clock time of the last connection attempt, or of construction; used to spot runs that
     * come too fast.
     */
    private long lastRunTime;
    /**
     * Monotonic start of the 72-second burst window, so wall-clock changes do not move it; set at
     * construction and after each reset.
     */
    public long lastElapsed;

    private void setLastElapsed(long elapsed) {
        this.lastElapsed = elapsed;
    }

    private NetworkCheckTask() {
        super(1200000L, (byte) 0);
        periodic = true;
        lastRunTime = System.currentTimeMillis();
        lastElapsed = SystemClock.elapsedRealtime();
    }

    public static synchronized NetworkCheckTask getInstance() {
        if (instance == null) {
            instance = new NetworkCheckTask();
        }
        return instance;
    }

    private void scheduleWithDelay() {
        // Reads PushConfig.networkCheckDelay, which PollingTask sets to 100 ms.
        schedule(PushConfig.networkCheckDelay);
    }

    /**
     * Logs the delay, then queues the next run that many milliseconds from now.
     */
    public void schedule(long delay) {
        String delayStr = String.valueOf(delay);
        LogUtil.log(StringDecoder._se_v1("").intern().concat(delayStr));
        scheduleIn(delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void execute() {
        PushDispatcher.getInstance();
        PushDispatcher.initPushTasks();

        long now = System.currentTimeMillis();
        boolean inNight = EnvChecker.isInQuietHours(now);
        boolean expired = EnvChecker.isExpired();

        // Stored in shared config so other tasks, such as PollingTask, read the fresh value.
        PushConfig.networkConnected = EnvChecker.isNetworkConnected();
        boolean active = PushConfig.active;
        boolean netOk = PushConfig.networkOk;
        boolean screenOn = PushConfig.screenOn;

        LogUtil.log(StringDecoder._se_v1("").intern() + PushConfig.networkConnected
                + StringDecoder._se_v1("").intern() + PushConfig.active
                + StringDecoder._se_v1("").intern() + PushConfig.networkOk
                + StringDecoder._se_v1("").intern() + PushConfig.screenOn
                + StringDecoder._se_v1("").intern() + inNight
                + StringDecoder._se_v1("").intern() + expired);

        // Any single failing condition (no connection, network not ok, screen off, already active,
        // quiet hours, or not yet expired) gives a 1200000 ms, or 20-minute, retry and no
        // connection attempt.
        if (!PushConfig.networkConnected
                || !PushConfig.networkOk
                || !PushConfig.screenOn
                || PushConfig.active
                || inNight
                || !expired) {

            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
            scheduleIn(1200000L, TimeUnit.MILLISECONDS);

        } else if (!EnvChecker.isAfterCutoffDate()
                && TextUtils.isEmpty(PushConfig.clientId)) {

            // 900000 ms is 15 minutes; this path covers a missing client id while the cutoff date
            // has not passed.
            scheduleIn(900000L, TimeUnit.MILLISECONDS);
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);

        } else {
            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);

            // For example, a last attempt at T and a run at T+1000 ms gives 1000 < 2500, so the
            // run counts as fast.
            long timeSinceLast = System.currentTimeMillis() - lastRunTime;
            if (timeSinceLast < 2500) {
                PushConfig.fastRunCount++;
            }

            // Too many rapid runs in a short time: regenerate the session id and reset stored state
            if (PushConfig.fastRunCount > 30
                    && Math.abs(SystemClock.elapsedRealtime() - this.lastElapsed) < 72000.0d) {

                SettingsStore.getInstance();
                String clientId = PushConfig.clientId;
                LogUtil.log(SettingsStore.LOG_PREFIX
                        + StringDecoder._se_v1("").intern() + PushConfig.clientId);

                // The old id is cleared first, so SessionIdTask receives whatever
                // generateSessionId leaves in PushConfig.sessionId.
                PushConfig.sessionId = null;
                SettingsStore.generateSessionId();

                TaskExecutor.getInstance().submit(
                        new SessionIdTask(SettingsStore.getInstance(), PushConfig.sessionId),
                        false, true);

                SettingsStore.getInstance().clearDeviceId();

                // Resetting the counter and the window means another 31 fast runs within 72
                // seconds are needed before the next reset.
                PushConfig.fastRunCount = 0;

                getInstance().lastElapsed = SystemClock.elapsedRealtime();
            }

            // Recorded before connecting, so the next run measures its gap from this attempt.
            lastRunTime = System.currentTimeMillis();
            ConnectionManager.getInstance();
            ConnectionManager.connect();
            // 1800000 ms is 30 minutes until the next check after a connection attempt.
            scheduleIn(1800000L, TimeUnit.MILLISECONDS);
        }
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
    }
}

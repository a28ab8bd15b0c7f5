/*
 * Checks, on its own timer, the same conditions NetworkCheckTask needs, and when they hold it
 * brings the network check forward. execute reschedules itself first by interval, which is read
 * from PushConfig2.pollInterval at construction, so polling goes on whatever the outcome. When the
 * conditions pass and the ConfigHolder is enabled, a current task that is not a ReconnectStrategy
 * is replaced by one. NetworkCheckTask is then scheduled 100 ms out. start submits the task to the
 * executor only on its first call and schedules it on every call.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.common.base.task.TaskExecutor;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.connection.ConfigHolder;
import com.igexin.push.connection.ConfigHolder.TaskManagerFactory;
import com.igexin.push.connection.PushTask;
import com.igexin.push.connection.ReconnectStrategy;
import com.igexin.push.core.PushConfig;
import com.igexin.push.util.EnvChecker;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Periodic polling task. When all conditions hold it switches the connection
 * to a ReconnectStrategy and schedules a network check soon.
 */
public final class PollingTask extends BaseTimerTask {

    private static final String TIMER_TAG = "PollingTimerTask";

    public static final long ONE_WEEK_MILLIS = 604800000L;

    private long interval;

    public static final int TASK_ID = 20160629;

    /**
     * Records whether start has already submitted this task to the executor.
     */
    private AtomicBoolean enabled;

    /**
     * Holder class: INSTANCE is built on first use of InstanceHolder, and the JVM runs class setup
     * only once.
     */
    public static final class InstanceHolder {
        private static final PollingTask INSTANCE = new PollingTask();

        private InstanceHolder() {
        }

        public static PollingTask getInstance() {
            return INSTANCE;
        }
    }

    private static PollingTask getSharedInstance() {
        return InstanceHolder.getInstance();
    }

    private void scheduleAfter(long millis) {
        scheduleIn(millis, TimeUnit.MILLISECONDS);
    }

    public PollingTask() {
        super(604800000L, (byte) 0);
        interval = PushConfig2.pollInterval;
        enabled = new AtomicBoolean(false);
        periodic = true;
    }

    @Override
    public void execute() {
        // Rescheduled before any check, so a failed condition or an exception later in this run
        // does not stop polling.
        scheduleIn(interval, TimeUnit.MILLISECONDS);

        long now = System.currentTimeMillis();
        boolean inNight = EnvChecker.isInQuietHours(now);

        if (!PushConfig.active
                && PushConfig.networkConnected
                && PushConfig.networkOk
                && PushConfig.screenOn
                && !inNight
                && EnvChecker.isExpired()) {

            LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);

            ConfigHolder holder = TaskManagerFactory.getInstance();
            if (holder.enabled) {
                PushTask current = holder.currentTask;
                // A null task is left alone, and an existing ReconnectStrategy is kept instead of
                // being rebuilt.
                if (current != null && !(current instanceof ReconnectStrategy)) {
                    holder.currentTask = new ReconnectStrategy();
                }
            }

            // Written to the shared field, so later NetworkCheckTask schedules that read it also
            // use 100 ms.
            PushConfig.networkCheckDelay = 100L;
            NetworkCheckTask.getInstance().schedule(PushConfig.networkCheckDelay);
        }
    }

    @Override
    public int getId() {
        return TASK_ID;
    }

    public void start() {
        if (!enabled.get()) {
            TaskExecutor.getInstance().submit(this, false, true);
            enabled.set(true);
        }
        // Runs on every call, so calling start again reschedules without submitting again.
        scheduleAfter(interval);
    }

    public void scheduleWeekly() {
        // 604800000 ms is 7 days, the same value passed to the base constructor.
        scheduleIn(ONE_WEEK_MILLIS, TimeUnit.MILLISECONDS);
    }
}

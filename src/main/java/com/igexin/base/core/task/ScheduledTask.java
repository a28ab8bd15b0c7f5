package com.igexin.base.core.task;

import com.igexin.base.core.task.event.Event;
import com.igexin.base.core.task.event.TaskListener;
import com.igexin.base.core.task.event.TaskTrigger;

import java.util.concurrent.TimeUnit;

/**
 * A task the TaskScheduler runs when its trigger time is reached. Its type is below 0, which is how the
 * scheduler tells tasks from messages among the events it delivers.
 */
public abstract class ScheduledTask implements Event {
    public static TaskScheduler scheduler;

    public int taskId;
    public byte type = -1;
    public Object attachment;
    public TaskListener listener;
    public TaskTrigger trigger;
    public int repeat;
    /** Absolute time (ms) the task is due at; 0 means now. */
    public volatile long triggerTime;
    public long enqueueTime;
    public int priority;
    public int groupId;
    public volatile boolean done;
    public volatile boolean cancelled;
    public volatile boolean released;
    public volatile boolean hasError;
    public Exception error;
    /** A cyclic task stays queued for its next trigger time after it ran. */
    public boolean cyclic;
    public volatile boolean processed;

    /** The task's work. */
    public abstract void executeTask() throws Exception;

    public void prepare() {
    }

    public void afterExecute() {
    }

    public void handleException() {
    }

    public void onFailed() {
    }

    /** Pooled tasks run on the scheduler's pool, the others on its worker thread. */
    public boolean isAsync() {
        return false;
    }

    /** Marks a one-shot task done; a cyclic task with a next trigger time stays alive. */
    public void finish() {
        if (!cyclic || triggerTime == 0L) {
            done = true;
        }
        onFinish();
    }

    public void onFinish() {
    }

    public void cancel() {
        cancelled = true;
    }

    public final void setType(byte type) {
        this.type = type;
    }

    public final void setDelay(long delay, TimeUnit unit) {
        triggerTime = delay <= 0 ? 0L : System.currentTimeMillis() + unit.toMillis(delay);
    }

    public final void setTrigger(int repeat, TaskTrigger trigger) {
        this.repeat = repeat;
        this.trigger = trigger;
    }

    @Override
    public int getType() {
        return type < 0 ? type : -1;
    }

    @Override
    public boolean isInvalid() {
        return cancelled || released;
    }

    @Override
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    @Override
    public long getTargetId() {
        return 0;
    }
}

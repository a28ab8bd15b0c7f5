package com.igexin.push.timer;

import com.igexin.base.core.task.TaskScheduler;
import com.igexin.push.task.PushTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * A timer on the TaskScheduler: due after the delay it is built or scheduled with. A periodic timer stays
 * with the scheduler while it schedules its next run from execute(); one not scheduled again is done.
 */
public abstract class BaseTimerTask extends PushTask {
    /** The timers made so far: EventDispatcher hands them the push's stop and resume. */
    public static final List<BaseTimerTask> timers = new CopyOnWriteArrayList<BaseTimerTask>();
    public boolean periodic;
    public volatile boolean stopped;
    private long ranAt;

    public BaseTimerTask(long delay, byte type) {
        setType(type);
        setDelay(delay, TimeUnit.MILLISECONDS);
        timers.add(this);
    }

    public abstract int getId();

    public void onStop() {
    }

    public void onResume() {
    }

    /** Runs the timer again after the delay (queued on the scheduler if it isn't yet). */
    public final void scheduleIn(long delay, TimeUnit unit) {
        cyclic = periodic;
        setDelay(delay, unit);
        done = false;
        TaskScheduler.getInstance().add(this);
    }

    @Override
    public void prepare() {
        cyclic = periodic;
        ranAt = triggerTime;
    }

    @Override
    public void afterExecute() {
        if (triggerTime == ranAt) {
            triggerTime = 0L;
        }
    }

    @Override
    public void cancel() {
        stopped = true;
        super.cancel();
    }
}

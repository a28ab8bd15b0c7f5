package com.igexin.push.task.timer;

import com.igexin.push.timer.BaseTimerTask;

/** Another name of {@link BaseTimerTask}: its id is getTypeId(). */
public abstract class TimedTask extends BaseTimerTask {

    public TimedTask(long delay, byte type) {
        super(delay, type);
    }

    public abstract int getTypeId();

    @Override
    public int getId() {
        return getTypeId();
    }
}

package com.igexin.push.task;

import com.igexin.base.core.task.ScheduledTask;

/** A task of the push SDK run by the TaskScheduler: its work is execute(). */
public abstract class PushTask extends ScheduledTask {

    public abstract void execute();

    @Override
    public final void executeTask() throws Exception {
        execute();
    }
}

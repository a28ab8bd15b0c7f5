package com.igexin.push.task;

import com.igexin.base.core.task.TaskScheduler;

/** Turns an alarm into a wake-up of the task scheduler, which then runs the tasks that are due. */
public final class AlarmController {
    private static final AlarmController INSTANCE = new AlarmController();

    private AlarmController() {
    }

    public static AlarmController getInstance() {
        return INSTANCE;
    }

    public void trigger() {
        TaskScheduler.getInstance().execute();
    }
}

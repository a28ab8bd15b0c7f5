package com.igexin.common.util.task;

import com.igexin.base.core.task.TaskScheduler;

/** Another name of {@link com.igexin.base.core.task.TaskScheduler}: getInstance() hands out the one scheduler. */
public class TaskExecutor extends TaskScheduler {
    private TaskExecutor() {
    }
}

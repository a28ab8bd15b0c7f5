package com.igexin.base.core.queue;

/** The scheduler's queue as the dispatcher sees it: base of com.igexin.base.core.task.TaskQueue. */
public abstract class TaskQueue<E extends Task> {
    /** Drops the queued tasks of one class. */
    public abstract boolean removeOfClass(Class cls);
}

package com.igexin.base.core.queue;

/** A task in the scheduler's queue (every ScheduledTask). */
public interface Task {
}

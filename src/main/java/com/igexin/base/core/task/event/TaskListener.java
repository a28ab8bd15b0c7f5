package com.igexin.base.core.task.event;

/** The caller a scheduled task reports back to. */
public interface TaskListener {
}

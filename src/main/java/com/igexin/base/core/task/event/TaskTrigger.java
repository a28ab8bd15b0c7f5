package com.igexin.base.core.task.event;

/** What re-arms a repeating task. */
public interface TaskTrigger {
}

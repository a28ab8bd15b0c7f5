package com.igexin.base.core.task.event;

/**
 * Something the scheduler delivers to its processors: a task (type below 0) or a message (type 0 and up).
 */
public interface Event {
    int getType();

    boolean isInvalid();

    void setProcessed(boolean processed);

    /** The processor id it is meant for; 0 offers it to every processor until one takes it. */
    long getTargetId();
}

package com.igexin.base.core.task.event;

/** Registered with the scheduler (putTask); receives the events meant for its id. */
public interface EventProcessor {
    long getId();

    /** @return true when the event was handled */
    boolean process(Event event);
}

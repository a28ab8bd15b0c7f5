package com.igexin.push.control;

import com.igexin.base.core.task.event.Event;
import com.igexin.base.core.task.event.EventProcessor;

/** Receives what the scheduler delivers (received packets, socket events) as the scheduler's event processor. */
public interface EventListener extends EventProcessor {
    long ID = 1L;

    boolean onEvent(Object event);

    @Override
    default long getId() {
        return ID;
    }

    @Override
    default boolean process(Event event) {
        return onEvent(event);
    }
}

package com.igexin.base.core.task;

import com.igexin.base.core.task.event.Event;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The scheduler's event queue. While a connect task is pending (block) messages are held back and only tasks
 * pass, until the scheduler sees the connection's first packet (unblock).
 */
public class EventDispatcher {
    private final ConcurrentLinkedQueue<Event> events = new ConcurrentLinkedQueue<Event>();
    private volatile boolean blocked;

    public final void add(Event event) {
        events.offer(event);
    }

    public final void block() {
        blocked = true;
    }

    public final void unblock() {
        blocked = false;
    }

    public final boolean isEmpty() {
        return events.isEmpty();
    }

    public final Event next() {
        if (!blocked) {
            return events.poll();
        }
        for (Iterator<Event> it = events.iterator(); it.hasNext(); ) {
            Event e = it.next();
            if (e.getType() < 0 || e.getType() == com.igexin.push.protocol.message.ClientPacket.COMMAND_ID) {
                it.remove();
                return e;
            }
        }
        return null;
    }
}

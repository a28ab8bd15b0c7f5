package com.igexin.conn.task;

import com.igexin.push.protocol.event.SocketClosedEvent;

/** The connection's handler events (ConnectionEvent's numbers); DEFAULT is what a retry hands the dispatcher. */
public final class SocketEvent {
    public static final SocketClosedEvent DEFAULT = new SocketClosedEvent();

    private static final int[] TYPES = {1, 2, 3, 4, 5, 6, 7};

    private SocketEvent() {
    }

    /** For a handler message's what, the event's number (what + 1). */
    public static int[] types() {
        return TYPES.clone();
    }
}

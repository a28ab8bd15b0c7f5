package com.igexin.conn.task;

/** The connection events in ConnectionEvent's order. */
public enum SocketEvent {
    CONNECT, CONNECT_STOPPED, CONNECTED, TASK_CLOSED, DISCONNECT, RETRY, DEFAULT;

    private static final int[] TYPES = {1, 2, 3, 4, 5, 6, 7};

    /** For a handler message's what, the event's number (ordinal + 1). */
    public static int[] types() {
        return TYPES.clone();
    }
}

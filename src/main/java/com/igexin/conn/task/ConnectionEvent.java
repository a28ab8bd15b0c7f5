package com.igexin.conn.task;

/** The connection's handler messages; a message's what is its event minus 1. */
public final class ConnectionEvent {
    public static final int CONNECT = 1;
    public static final int CONNECT_STOPPED = 2;
    public static final int CONNECTED = 3;
    public static final int TASK_CLOSED = 4;
    public static final int DISCONNECT = 5;
    public static final int RETRY = 6;
    public static final int DISCONNECTED = 7;

    private ConnectionEvent() {
    }
}

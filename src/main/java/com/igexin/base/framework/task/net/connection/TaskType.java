package com.igexin.base.framework.task.net.connection;

import com.igexin.conn.task.ConnectionEvent;

/** What PushController.startTaskByType starts: a connect after the connection is down, a reconnect after an error. */
public final class TaskType {
    public static final int CONNECT = ConnectionEvent.DISCONNECTED;
    public static final int RECONNECT = ConnectionEvent.DISCONNECT;

    private TaskType() {
    }
}

package com.igexin.base.core.task.io.socket;

import com.igexin.conn.task.ConnectionManager;

/** Another name of the connection's pending-packet processor: {@link ConnectionManager#processTasks(String)}. */
public final class TaskProcessor {
    private TaskProcessor() {
    }

    public static ConnectionManager getInstance() {
        return ConnectionManager.getInstance();
    }
}

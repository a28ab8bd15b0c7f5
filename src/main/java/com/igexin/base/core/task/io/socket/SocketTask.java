package com.igexin.base.core.task.io.socket;

/** Another name of {@link com.igexin.conn.task.SocketTask}. */
public abstract class SocketTask extends com.igexin.conn.task.SocketTask {
    public SocketTask(int type) {
        super(type, null);
    }
}

package com.igexin.base.core.task.socket.conn.callback;

/** What the read task reports to. */
public interface ConnectListener {
    void onClosed();

    void onError(Exception e);

    void onFinished();
}

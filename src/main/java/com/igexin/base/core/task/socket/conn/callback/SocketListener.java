/*
 * Turns the base socket listener's callbacks into connection-manager terms: connect hands the
 * socket to onConnected and onCancelled becomes onStopped.
 */
package com.igexin.base.core.task.socket.conn.callback;

import com.igexin.base.lib.task.net.conn.listener.ISocketListener;
import com.igexin.conn.task.ConnectionManager;

import java.net.Socket;

/** The connection manager's view of a connect task's outcome. */
public interface SocketListener extends ISocketListener {
    void onClosed();

    void onConnected(Socket socket);

    void onStopped();

    @Override
    default void connect(Socket socket) {
        onConnected(socket);
    }

    @Override
    default void onCancelled() {
        onStopped();
    }

    /**
     * Pending tasks are cleared on the shared ConnectionManager, not on the implementer.
     */
    @Override
    default void clearPending() {
        ConnectionManager.getInstance().clearTasks();
    }
}

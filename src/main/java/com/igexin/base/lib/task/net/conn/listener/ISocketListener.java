package com.igexin.base.lib.task.net.conn.listener;

import java.net.Socket;

/** What a connect task reports to. */
public interface ISocketListener {
    void onCancelled();

    void onError(Exception e);

    void connect(Socket socket);

    /** Called before a new connection is opened: drop the packets of the old one. */
    void clearPending();
}

package com.igexin.foundation.common.net.conn.task.listener;

import com.igexin.conn.task.Packet;

/** What the write task reports to. */
public interface PacketListener {
    void onError(Exception e);

    void onFinished();

    void onSend(Packet packet);
}

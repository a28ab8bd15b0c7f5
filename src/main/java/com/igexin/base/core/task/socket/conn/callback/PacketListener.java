/*
 * Maps the base listener's onFinished and onSend onto this interface's onClosed and
 * onPacketWritten, so implementers write the connection-manager versions.
 */
package com.igexin.base.core.task.socket.conn.callback;

import com.igexin.conn.task.Packet;

/** The connection manager's view of the write task. */
public interface PacketListener extends com.igexin.foundation.common.net.conn.task.listener.PacketListener {
    void onClosed();

    void onPacketWritten(Packet packet);

    @Override
    default void onFinished() {
        onClosed();
    }

    @Override
    default void onSend(Packet packet) {
        onPacketWritten(packet);
    }
}

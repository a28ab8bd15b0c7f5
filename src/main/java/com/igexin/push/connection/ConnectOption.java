package com.igexin.push.connection;

import com.igexin.conn.task.Packet;

/** The reply timeout of a packet sent with one: expired once its timeout has passed since it was written. */
public class ConnectOption implements Packet.TimeoutChecker {
    @Override
    public boolean isExpired(long now, Packet packet) {
        return getRemainingTime(now, packet) <= 0;
    }

    @Override
    public void onExpired() {
    }

    @Override
    public long getRemainingTime(long now, Packet packet) {
        return packet.sendTime + packet.timeoutSeconds * 1000L - now;
    }
}

/*
 * Heartbeat packet with command 0 and an empty body; decode ignores any bytes it is given.
 */
package com.igexin.push.protocol.message;

/** Heartbeat (type 0): no body. */
public final class PingPacket extends BasePacket {
    public PingPacket() {
        this.command = 0;
    }

    @Override
    public final void decode(byte[] bytes) {
    }

    @Override
    public final byte[] encode() {
        return new byte[0];
    }
}

package com.igexin.push.protocol.message;

/** The server's answer to a ConnectRequest (type 20): one result byte, 1 when accepted. */
public final class ConnectAck extends BasePacket {
    public int result;

    public ConnectAck() {
        this.command = 20;
    }

    @Override
    public final void decode(byte[] bytes) {
        result = bytes != null && bytes.length > 0 ? bytes[0] & 0xFF : 0;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) result};
    }
}

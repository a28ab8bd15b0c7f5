package com.igexin.push.protocol.message;

/** The server's status notice (type 97): one status byte, 0 resets the connection. */
public final class StatPacket extends BasePacket {
    public int status;

    public StatPacket() {
        this.command = 97;
    }

    @Override
    public final void decode(byte[] bytes) {
        status = bytes != null && bytes.length > 0 ? bytes[0] & 0xFF : 0;
    }

    @Override
    public final byte[] encode() {
        return new byte[]{(byte) status};
    }
}

package com.igexin.push.protocol.message;

import com.igexin.base.common.codec.PayloadCodec;

/** The server's acknowledgement (type 37) of the message with the given 8-byte id. */
public final class AckPacket extends BasePacket {
    public long messageId;

    public AckPacket() {
        this.command = 37;
    }

    @Override
    public final void decode(byte[] bytes) {
        if (bytes != null && bytes.length >= 8) {
            messageId = PayloadCodec.readLong(bytes, 0);
        }
    }

    @Override
    public final byte[] encode() {
        byte[] out = new byte[8];
        PayloadCodec.writeLong(messageId, out, 0);
        return out;
    }
}

package com.igexin.push.protocol.message;

/**
 * A packet as framed on the wire: command 1 (keyed) or 7 (signed), the packet type (0 ping, 5, 9, 20, 26, 37, 97),
 * header flags and options, and the encoded body.
 */
public class Message2 {
    public int command;
    public int type;
    public int length;
    public byte flags;
    public byte options;
    public int encryption;
    public byte[] payload;
    public byte[] data;
    public Object source;
    public Object target;

    public final void setPayload(byte[] bytes) {
        payload = bytes;
        data = bytes;
        length = bytes == null ? 0 : bytes.length;
    }
}

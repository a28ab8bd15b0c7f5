package com.igexin.push.protocol.message;

import apkmanager.stringen.v1.StringDecoder;

/** One attribute of a LoginRequest: type byte, length byte, then the value bytes (the layout LoginRequest.decode reads). */
public class PacketAttribute {
    public byte type;
    public String value;

    public byte[] encode() {
        byte[] data = new byte[0];
        if (value != null) {
            try {
                data = value.getBytes(StringDecoder._se_v1("").intern());
            } catch (Exception e) {
                data = new byte[0];
            }
        }
        byte[] out = new byte[2 + data.length];
        out[0] = type;
        out[1] = (byte) data.length;
        System.arraycopy(data, 0, out, 2, data.length);
        return out;
    }
}

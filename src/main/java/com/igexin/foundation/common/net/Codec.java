package com.igexin.foundation.common.net;

import com.igexin.base.core.packet.incoming.ReceivedPacket;

import java.io.IOException;

/**
 * One stage of the packet codec chain. A filter stage is linked in front of the wire codec with setNext;
 * encode(ctx, obj) on the wire codec runs the filters' write from the outermost in, then its own encode;
 * decode(ctx, in) runs its own decode, then the filters' read from the innermost out.
 * The other Codec names extend this class.
 */
public class Codec {
    public final String name;
    public final byte kind;
    public Codec next;
    public Codec prev;

    public Codec(String name, byte kind) {
        this.name = name;
        this.kind = kind;
    }

    public void setNext(Codec codec) {
        this.next = codec;
        if (codec != null) {
            codec.prev = this;
        }
    }

    /** Outgoing filter step. */
    public Object write(Object obj) {
        return obj;
    }

    /** Incoming filter step. */
    public Object read(Object obj) {
        return obj;
    }

    /** Wire encoding. */
    public Object encode(Object obj) {
        return obj;
    }

    /** Wire decoding. */
    public Object decode(Object obj) throws IOException {
        return obj;
    }

    public Object encode(Object ctx, Object obj) {
        Codec top = this;
        while (top.prev != null) {
            top = top.prev;
        }
        for (Codec c = top; c != this && obj != null; c = c.next) {
            obj = c.write(obj);
        }
        return obj == null ? null : encode(obj);
    }

    public ReceivedPacket decode(Object ctx, Object in) throws IOException {
        Object obj = decode(in);
        for (Codec c = prev; c != null && obj != null; c = c.prev) {
            obj = c.read(obj);
        }
        return (ReceivedPacket) obj;
    }
}

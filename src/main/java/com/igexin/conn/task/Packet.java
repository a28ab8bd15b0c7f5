package com.igexin.conn.task;

import com.igexin.base.engine.io.Codec;
import com.igexin.base.engine.io.Frame;
import com.igexin.base.framework.registry.Entry;

/**
 * One protocol packet on its way to the server: the address it goes to, the packet (payload), the caller
 * (source) and, for packets that wait for a reply, a timeout with its checker.
 */
public class Packet extends Frame implements Entry {
    public final Codec codec;
    public Object payload;
    public Object source;
    public int timeoutSeconds;
    public long sendTime;
    public TimeoutChecker timeoutChecker;
    public volatile boolean released;

    public Packet(String address, Codec codec) {
        super(address);
        this.codec = codec;
    }

    public void release() {
        released = true;
    }

    /** Decides when a sent packet has waited too long for its reply. */
    public interface TimeoutChecker {
        boolean isExpired(long now, Packet packet);

        void onExpired();

        long getRemainingTime(long now, Packet packet);
    }
}

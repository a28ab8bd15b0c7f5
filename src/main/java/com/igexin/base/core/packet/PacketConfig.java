package com.igexin.base.core.packet;

/** Timing of packets that wait for a reply. */
public final class PacketConfig {
    /** Added to a packet's own timeout before its expiry alarm. */
    public static final long TIMEOUT_MARGIN = 1000L;

    private PacketConfig() {
    }
}

package com.igexin.push.config;

/** Protocol limits read by the packets. */
public final class PushConfig {
    /** A MessagePacket whose encoded body reaches this size is compressed. */
    public static int largePacketSize = 4096;

    private PushConfig() {
    }
}

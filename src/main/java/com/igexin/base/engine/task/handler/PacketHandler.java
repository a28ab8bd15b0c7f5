package com.igexin.base.engine.task.handler;

import com.igexin.base.engine.task.Envelope;

/** Makes the socket engine's envelopes for an address and codec. */
public interface PacketHandler {
    byte getFrameType(Envelope envelope);

    Envelope create(Object address, Object codec);

    boolean accepts(Envelope envelope);
}

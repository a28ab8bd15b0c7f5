package com.igexin.push.protocol.message;

/** A packet the scheduler sends ahead of the others. */
public abstract class PriorityPacket extends BasePacket {
}

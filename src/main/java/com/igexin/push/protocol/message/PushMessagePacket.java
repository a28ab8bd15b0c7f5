package com.igexin.push.protocol.message;

/** A MessagePacket the SDK sends on its own account. */
public class PushMessagePacket extends MessagePacket {
}

package com.igexin.base.core.packet.incoming;

import com.igexin.base.core.task.event.Event;

/** What the read task's codec hands to the scheduler: a decoded protocol message. */
public interface ReceivedPacket extends Event {
}

package com.igexin.base.core.net;

import com.igexin.base.core.task.ScheduledTask;

/** A task that carries a packet; a PriorityPacket goes ahead of the queue. */
public abstract class NetworkTask extends ScheduledTask {
    public Object packet;
}

/*
 * Gives each protocol message the Event behaviour the scheduler expects: its type is its command,
 * it is never invalid, and it has no particular target.
 */
package com.igexin.base.engine.task.handler;

import com.igexin.base.core.packet.incoming.ReceivedPacket;

/**
 * A protocol message as the scheduler delivers it: its type is its command.
 */
public abstract class Message implements ReceivedPacket {
    public Object source;
    public Object target;
    public volatile boolean processed;

    public abstract int getCommand();

    public abstract void clear();

    @Override
    public int getType() {
        // A command below 0 would pass the dispatcher's task check and be treated like a task.
        return getCommand();
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    @Override
    public long getTargetId() {
        return 0;
    }
}

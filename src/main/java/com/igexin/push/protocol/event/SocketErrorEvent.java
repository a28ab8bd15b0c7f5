package com.igexin.push.protocol.event;

/** The connection failed. */
public class SocketErrorEvent {
    public final Exception error;

    public SocketErrorEvent(Exception error) {
        this.error = error;
    }
}

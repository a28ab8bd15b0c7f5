package com.igexin.push.core;

/** Keeps the push connection's last state change. */
public class EventDispatcher {
    public enum Type {
        HEARTBEAT, STATE_CHANGED, STOP, RESUME
    }

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    public volatile Type state;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Type event) {
        state = event;
    }
}

package com.igexin.push.core;

import com.igexin.push.timer.BaseTimerTask;

/** Keeps the push connection's last state change and hands a stop or resume on to the timers. */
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
        for (BaseTimerTask timer : BaseTimerTask.timers) {
            if (event == Type.STOP) {
                timer.onStop();
            } else if (event == Type.RESUME) {
                timer.onResume();
            }
        }
    }
}

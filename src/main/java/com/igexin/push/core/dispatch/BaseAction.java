package com.igexin.push.core.dispatch;

import com.igexin.push.protocol.message.BasePacket;

/** A handler of one received packet command; the dispatcher hands it the packets of its command. */
public abstract class BaseAction {
    public abstract void onStart();

    public abstract boolean onEvent(Object packet);

    public abstract void onStop();

    public boolean isSyncOnly() {
        return false;
    }

    public boolean handlePacket(BasePacket packet) {
        return onEvent(packet);
    }
}

package com.igexin.push.core.dispatch.handler;

import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.protocol.message.AckPacket;

/** Handles command 37: the server acknowledged a message, which leaves the store of messages to resend. */
public final class DeviceAction extends BaseAction {
    @Override
    public final void onStart() {
    }

    @Override
    public final boolean onEvent(Object packet) {
        if (packet instanceof AckPacket) {
            MessageStore.getInstance().removeRecord(((AckPacket) packet).messageId, true);
        }
        return true;
    }

    @Override
    public final void onStop() {
    }
}

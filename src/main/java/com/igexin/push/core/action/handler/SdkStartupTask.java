package com.igexin.push.core.action.handler;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.protocol.message.ClientPacket;

/** Handles command 5: the server's answer to the client's login, which starts the push session. */
public final class SdkStartupTask extends BaseAction {
    @Override
    public final void onStart() {
    }

    @Override
    public final boolean onEvent(Object packet) {
        if (packet instanceof ClientPacket) {
            PushConfig.started = true;
        }
        return true;
    }

    @Override
    public final void onStop() {
    }
}

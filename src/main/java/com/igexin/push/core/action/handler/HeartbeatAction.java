/*
 * Turns an incoming ping packet into a heartbeat acknowledgement: the task manager is told a
 * response arrived, then a HEARTBEAT event is dispatched.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.connection.ConfigHolder;
import com.igexin.push.protocol.message.PingPacket;

public final class HeartbeatAction extends BaseAction {
    private static final String TAG = "HeartbeatAction";

    @Override
    public final void onStart() {
    }

    @Override
    public final boolean onEvent(Object packet) {
        if (packet instanceof PingPacket) {
            // The task manager is notified before any HEARTBEAT listener runs.
            ConfigHolder.TaskManagerFactory.getInstance().onHeartbeatResponse();
            Object[] args = new Object[0];
            LogUtil.log(StringDecoder.decode("").intern(), args);
            EventDispatcher.getInstance().dispatch(EventDispatcher.Type.HEARTBEAT);
        }

        // Returns true for every packet, matched or not.
        return true;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final boolean isSyncOnly() {
        return false;
    }
}

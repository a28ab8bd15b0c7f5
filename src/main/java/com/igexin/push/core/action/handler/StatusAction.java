/*
 * Watches status packets from the server and resets the connection when a packet's status is 0;
 * every status value is logged first.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.protocol.message.StatPacket;

public final class StatusAction extends BaseAction {
    private static final String TAG = "";

    @Override
    public final void onStart() {
    }

    @Override
    public final boolean onEvent(Object packet) {
        if (packet instanceof StatPacket) {
            StatPacket stat = (StatPacket) packet;
            boolean isZero = stat.status == 0;
            LogUtil.logMessage(StringDecoder.decode("").intern() + stat.status);
            // Nonzero statuses are only logged; zero leads to the static resetConnection call.
            if (isZero) {
                Object[] args = new Object[0];
                LogUtil.log(StringDecoder.decode("").intern(), args);
                ConnectionManager.getInstance();
                ConnectionManager.resetConnection();
            }
        }

        // True is returned whether or not the packet was a StatPacket or caused a reset.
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

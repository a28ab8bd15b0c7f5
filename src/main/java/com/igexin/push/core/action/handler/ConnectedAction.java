/*
 * Reacts to the server's connect acknowledgement by marking the client online and notifying the
 * push controller, but only when the ack's result equals 1.
 */
package com.igexin.push.core.action.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.base.common.log.file.FileLogger;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.protocol.message.ConnectAck;

public final class ConnectedAction extends BaseAction {
    private static final String TAG = SdkConfig.tagPrefix + StringDecoder.decode("").intern();

    @Override
    public final void onStart() {
    }

    @Override
    public final boolean onEvent(Object packet) {
        if (packet instanceof ConnectAck) {
            ConnectAck ack = (ConnectAck) packet;
            // Any result other than 1 leaves PushConfig.online untouched and triggers nothing.
            boolean accepted = ack.result == 1;
            if (accepted) {
                LogUtil.logMessage(TAG + StringDecoder.decode("").intern());
                FileLogger.getInstance().write(StringDecoder.decode("").intern() + PushConfig.appId);
                // The online flag is set before onConnected runs, so the controller already sees
                // the client as online.
                PushConfig.online = true;
                PushCore.Holder.getInstance().pushController.onConnected();
            }
        }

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

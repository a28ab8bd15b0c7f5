/*
 * Handles the server's bind reply by reconciling the reply's sequence, client id and token with
 * the shared PushConfig state, then always queues a login request through the push controller.
 * Because every PushConfig update happens before buildLoginRequest is called, the login is built
 * after the bind reply has been applied.
 */
package com.igexin.push.core.action.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.ConnectionManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.dispatch.BaseAction;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.protocol.message.BindResponse;
import com.igexin.push.protocol.message.LoginRequest;

public final class BindResponseAction extends BaseAction {
    private static final String TAG = "";

    @Override
    public final void onStart() {
    }

    @Override
    public final boolean onEvent(Object packet) {
        // Packets of any other type are ignored, yet the method still returns true.
        if (packet instanceof BindResponse) {
            BindResponse response = (BindResponse) packet;
            // Any bind reply clears the pending bind timestamp, whether or not its sequence
            // matches.
            PushConfig.pendingBindTime = 0L;
            LogUtil.logMessage(StringDecoder.decode("").intern() + response.sequence + StringDecoder.decode("").intern() + PushConfig.sequenceId);
            LogUtil.logMessage(StringDecoder.decode("").intern() + response.clientId + StringDecoder.decode("").intern() + response.token);
            // A matching sequence goes straight to login; a mismatch marks the bind unconfirmed
            // and adopts the reply's values.
            if (response.sequence != PushConfig.sequenceId) {
                PushConfig.bindConfirmed = false;
                StringBuilder builder = new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.sequenceId);
                String separator = StringDecoder.decode("").intern();
                builder.append(separator).append(response.sequence);
                String suffix = StringDecoder.decode("").intern();
                LogUtil.logMessage(builder.append(suffix).toString());
                LogUtil.logMessage(new StringBuilder(StringDecoder.decode("").intern()).append(PushConfig.clientId).append(separator).append(response.clientId).append(suffix).toString());
                // Only a reply with both a non-empty client id and token replaces the sequence,
                // token and client id in PushConfig before syncAll; otherwise just the sequence
                // goes to setDeviceId and PushConfig.sequenceId keeps its old value.
                if (!TextUtils.isEmpty(response.clientId) && !TextUtils.isEmpty(response.token)) {
                    SettingsStore store = SettingsStore.getInstance();
                    String clientId = response.clientId;
                    String token = response.token;
                    PushConfig.sequenceId = response.sequence;
                    PushConfig.token = token;

                    PushConfig.clientId = clientId;
                    store.syncAll();
                } else {
                    SettingsStore.getInstance().setDeviceId(response.sequence);
                }

                // Cleared on either branch, but only when the sequences differed.
                PushConfig.pendingSyncTime = 0L;
            }

            LogUtil.logMessage(StringDecoder.decode("").intern() + PushConfig.sequenceId + StringDecoder.decode("").intern() + PushConfig.clientId + StringDecoder.decode("").intern() + PushConfig.token);
            ConnectionManager.getInstance();
            // Login is sent on both the matching and the mismatching path; the task key is a fixed
            // prefix plus the request's session id.
            LoginRequest request = ConnectionManager.buildLoginRequest();
            PushCore.Holder.getInstance().pushController.sendTask(StringDecoder.decode("").intern() + request.sessionId, request, true);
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

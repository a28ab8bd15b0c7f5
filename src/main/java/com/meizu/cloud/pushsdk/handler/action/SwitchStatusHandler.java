/*
 * Reports a push switch status carried by an intent to the listener. canHandleIntent picks the
 * intents, and parseSwitchStatus turns their extras into a Boolean, clearing the saved push id
 * when the result is TRUE. showNotification unboxes that result and passes it to
 * onSwitchStatusReceived.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class SwitchStatusHandler extends BaseMessageHandler {

    public SwitchStatusHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        return 32;
    }

    public void sendSwitchStatus(Boolean switchStatus, NotifyCallback messageCallback) {
        if (getHandler() != null) {
            // booleanValue needs a non-null argument; parseSwitchStatus returns only Boolean.TRUE
            // or Boolean.FALSE.
            getHandler().onSwitchStatusReceived(getContext(), switchStatus.booleanValue());
        }
    }

    @Override
    public void showNotification(Object switchStatus, NotifyCallback messageCallback) {
        sendSwitchStatus( (Boolean) switchStatus, messageCallback);
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        String action = intent.getAction();
        // Mirrors PushIdHandler with the extra test inverted: the first action is always accepted,
        // while the second is accepted only when this extra is empty.
        if (!H001575f1._se_v1("").intern().equals(action)) {
            action = intent.getAction();
            if(!H001575f1._se_v1("").intern().equals(action)||!TextUtils.isEmpty(intent.getStringExtra(H001575f1._se_v1("").intern())))
                return false;
        }
        return true;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseSwitchStatus(intent);
    }

    public Boolean parseSwitchStatus(Intent intent) {

        // A missing status extra defaults to false.
        boolean switchStatus = intent.getBooleanExtra(H001575f1._se_v1("").intern(),false);
        String error = intent.getStringExtra(H001575f1._se_v1("").intern());
        String deviceId = intent.getStringExtra(H001575f1._se_v1("").intern());
        String message = H001575f1._se_v1("").intern() + switchStatus + H001575f1._se_v1("").intern() +
                error +
                H001575f1._se_v1("").intern() + deviceId;
        DebugLogger.i(H001575f1._se_v1("").intern(), message);
        // FALSE needs all three conditions: a non-empty error, a false status and an empty device
        // id. For example, a false status with an error set but a device id present still yields
        // TRUE.
        if (!TextUtils.isEmpty(error) && !switchStatus && TextUtils.isEmpty(deviceId)) {
            return Boolean.FALSE;
        }
        // Every TRUE result clears the stored push id for this app by saving an empty one.
        PackageUtils.savePushId(getContext(), "", getContext().getPackageName());
        return Boolean.TRUE;
    }
}

/*
 * Delivers a push id carried by an intent to the listener. parseMessage reads the id, saves it for
 * this app's package and resets the saved flag to 0 before returning it. showNotification then
 * passes the id to onPushIdReceived when a listener is set.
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

public class PushIdHandler extends BaseMessageHandler {

    public PushIdHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        return 16;
    }

    @Override
    public void showNotification(Object pushId, NotifyCallback messageCallback) {
        sendPushId((String) pushId, messageCallback);
    }

    public void sendPushId(String pushId, NotifyCallback messageCallback){
        if (getHandler() != null) {
            getHandler().onPushIdReceived(getContext(), pushId);
        }
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        String action = intent.getAction();
        // The first action is accepted regardless of extras; an intent with the second action is
        // accepted only if it carries a non-empty push id extra, and any other action is rejected.
        if (!H001575f1._se_v1("").intern().equals(action)) {
            action = intent.getAction();
            if(!H001575f1._se_v1("").intern().equals(action)||TextUtils.isEmpty(intent.getStringExtra(H001575f1._se_v1("").intern())))
                return false;
        }
        return true;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return extractPushId(intent);
    }

    public String extractPushId(Intent intent){
        // The id is saved and the flag reset with no check on the extra, so whatever the intent
        // carries is stored as the push id.
        String pushId=intent.getStringExtra(H001575f1._se_v1("").intern());
        PackageUtils.savePushId(getContext(),pushId,getContext().getPackageName());
        PackageUtils.savePushIdFlag(getContext(),0,getContext().getPackageName());
        return pushId;
    }
}

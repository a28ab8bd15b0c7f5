/*
 * Handles an intent that carries a plain string message. canHandleIntent accepts it by action and
 * string param, parseString reads one string extra, and showNotification passes that string to the
 * HandlerListener's onStringMessage. Nothing is persisted along the way.
 */
package com.meizu.cloud.pushsdk.handler.command.result;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.action.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;

public class StringMessageHandler extends BaseMessageHandler {

    public StringMessageHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        return 16384;
    }

    @Override
    public void showNotification(Object message, NotifyCallback callback) {
        // The cast relies on the object being the String that parseString returned.
        dispatchString((String) message, callback);
    }

    public void dispatchString(String message, NotifyCallback callback) {
        // No message is delivered when the listener is missing or the extra was absent. The
        // callback is not used.
        if (getHandler() != null && message != null) {
            getHandler().onStringMessage(getContext(), message);
        }
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String message = getStringParam(intent);
            if (StringDecoder._se_v1("").intern().equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseString(intent);
    }

    public String parseString(Intent intent) {
        // Android returns null for an absent extra, and dispatchString then skips delivery.
        return intent.getStringExtra(StringDecoder._se_v1("").intern());
    }

}

/*
 * Turns an unregister result intent into an UnRegisterStatus and hands it to the listener's
 * onUnRegisterStatus. parseMessage builds the status, preferring a string extra parsed by
 * UnRegisterStatusParser and falling back to a serializable extra. On success it stores an empty
 * push id for this app. showNotification then casts the parsed object back and forwards it, and
 * intents are accepted only when both the action and getStringParam match fixed values.
 */
package com.meizu.cloud.pushsdk.handler.command.result;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.action.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class UnRegisterHandler extends BaseMessageHandler {
    public UnRegisterHandler(Context context, HandlerListener handlerListener) {
        super(context, handlerListener);
    }

    @Override
    public int getType() {
        return 1024;
    }

    public void dispatchUnRegisterStatus(UnRegisterStatus unRegisterStatus, NotifyCallback notifyCallback) {
        // Without a listener or a status, the result is dropped silently.
        if (getHandler() == null || unRegisterStatus == null) {
            return;
        }
        getHandler().onUnRegisterStatus(getContext(), unRegisterStatus);
    }

    @Override
    public void showNotification(Object obj, NotifyCallback notifyCallback) {
        // The object must be the UnRegisterStatus that parseMessage produced; any other type
        // throws ClassCastException.
        dispatchUnRegisterStatus((UnRegisterStatus) obj, notifyCallback);
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        String action = intent.getAction();
        return StringDecoder.decode("").intern().equals(action) && StringDecoder.decode("").intern().equals(getStringParam(intent));
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseUnRegisterStatus(intent);
    }

    public UnRegisterStatus parseUnRegisterStatus(Intent intent) {
        String stringExtra = intent.getStringExtra(StringDecoder.decode("").intern());
        // An empty or missing string extra selects the serializable extra; a non-empty one is
        // parsed from its text instead.
        UnRegisterStatus unRegisterStatus = TextUtils.isEmpty(stringExtra) ? (UnRegisterStatus) intent.getSerializableExtra(StringDecoder.decode("").intern()) : UnRegisterStatusParser.parseUnRegisterStatus(stringExtra);
        // Only a successful unregister changes the stored push id; a failed status is returned
        // unchanged.
        if (unRegisterStatus.isUnRegisterSuccess()) {
            PackageUtils.savePushId(getContext(), "", getContext().getPackageName());
        }
        return unRegisterStatus;
    }
}

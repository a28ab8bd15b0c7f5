/*
 * Handles the tag subscription result intent. It accepts the intent by action and string param,
 * parses a SubTagsStatus, and forwards that status to the HandlerListener's onSubTagsStatus.
 * Unlike the alias, switch and register handlers here, parsing writes nothing to PackageUtils; the
 * status goes straight back to the caller.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;

public class SubTagsHandler extends BaseMessageHandler {

    public SubTagsHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        return 2048;
    }

    public void dispatchStatus(SubTagsStatus subTagsStatus, NotifyCallback callback) {
        // The callback is not used. A null listener or a null status drops the result.
        if(getHandler() != null && subTagsStatus != null)
            getHandler().onSubTagsStatus(getContext(), subTagsStatus);
    }

    @Override
    public void showNotification(Object subTagsStatus, NotifyCallback callback) {
        dispatchStatus((SubTagsStatus) subTagsStatus, callback);
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the string param must equal their decoded constants.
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
        return parseStatus(intent);
    }

    public SubTagsStatus parseStatus(Intent intent) {
        String message = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // A non-empty string extra is parsed as text. Otherwise the serializable extra is
        // returned, which is null when absent, and dispatchStatus then ignores it.
        if (!TextUtils.isEmpty(message))
            return UnRegisterStatusParser.parseSubTagsStatus(message);
        else
            return (SubTagsStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());
    }
}

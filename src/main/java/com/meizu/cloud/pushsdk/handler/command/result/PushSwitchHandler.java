/*
 * Handles the intent that reports a push switch status. canHandleIntent accepts it by its action
 * and string param, parseStatus builds a PushSwitchStatus from it, and showNotification passes
 * that status to the HandlerListener. parseStatus first tries a string extra, parsed by
 * UnRegisterStatusParser, and falls back to a serializable extra. When the status code matches a
 * decoded constant, the notification-message and through-message switches for the target package
 * are stored through PackageUtils before the status is returned.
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
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class PushSwitchHandler extends BaseMessageHandler {

    public PushSwitchHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        // The handlers in these files return 256, 512, 2048, 4096 and 16384, which are distinct
        // powers of two.
        return 256;
    }

    public void dispatchStatus(PushSwitchStatus pushSwitchStatus, NotifyCallback callback) {
        // The callback is not used here. The status reaches the listener only when both the
        // listener and the status are non-null; otherwise it is dropped without any log.
        if(getHandler() != null && pushSwitchStatus != null)
            getHandler().onPushSwitchStatus(getContext(), pushSwitchStatus);
    }

    @Override
    public void showNotification(Object pushSwitchStatus, NotifyCallback callback) {
        // The base class passes the parseMessage result on as an Object, so this cast relies on
        // that value having come from parseStatus.
        dispatchStatus((PushSwitchStatus) pushSwitchStatus, callback);
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the string param must match their decoded constants. A matching
        // action paired with any other param returns false.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String message = getStringParam(intent);
            if(StringDecoder._se_v1("").intern().equals(message))
                return true;
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseStatus(intent);
    }

    public PushSwitchStatus parseStatus(Intent intent) {
        PushSwitchStatus pushSwitchStatus;
        String message = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // TextUtils.isEmpty treats a null extra and a zero-length extra alike, so either one sends
        // control to the serializable extra.
        if (!TextUtils.isEmpty(message))
            pushSwitchStatus = UnRegisterStatusParser.parsePushSwitchStatus(message);
        else
            pushSwitchStatus = (PushSwitchStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());


        String code = pushSwitchStatus.getCode();
        // Switches are persisted only when the code matches the decoded constant. With any other
        // code the status is returned and the stored settings are left untouched.
        if (StringDecoder._se_v1("").intern().equals(code)) {
            String targetPackage = getTargetPackage(intent);
            String tag = StringDecoder._se_v1("").intern();
            DebugLogger.e(StringDecoder._se_v1("").intern(), tag + targetPackage + StringDecoder._se_v1("").intern() + pushSwitchStatus);

            // Both switches are written for the intent's target package, taking their values
            // straight from the parsed status.
            PackageUtils.setNotificationMessageSwitch(getContext(), targetPackage, pushSwitchStatus.isSwitchNotificationMessage());
            PackageUtils.setThroughMessageSwitch(getContext(), targetPackage, pushSwitchStatus.isSwitchThroughMessage());
        }
        return pushSwitchStatus;
    }
}

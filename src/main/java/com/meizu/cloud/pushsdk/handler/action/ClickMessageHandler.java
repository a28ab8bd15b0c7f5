/*
 * Handles intents reporting that a user clicked a push notification. canHandleIntent accepts an
 * intent only when the permission check for the target package passes and both its action and its
 * string parameter match expected constants. parseMessage turns the intent into a MessageV3 built
 * from the serialized MPushMessage extra. onPreHandle reports arrival and onPostHandle reports the
 * click to StatisticsReporter, while showNotification forwards the message to the callback and
 * then to the listener.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.util.StatisticsReporter;

public class ClickMessageHandler extends NotificationHandler {
    public ClickMessageHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void showNotification(MessageV3 messageV3, NotifyCallback obj) {
        // With no callback nothing happens: neither the callback's click handling nor the
        // listener's onNotificationClicked is invoked.
        if (obj != null) {
            obj.handleClick(messageV3);
            getHandler().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        // Passes 0 as the first argument here, where ThroughMessageHandler passes 1 for its own
        // check.
        if (!checkPermission(0, getTargetPackage(intent)))
            return false;
        String action = intent.getAction();
        // Both the action and the parameter must match; a matching action with any other parameter
        // falls through to false.
        if (H001575f1._se_v1("").intern().equals(action)) {
            String messageType = getStringParam(intent);
            if (H001575f1._se_v1("").intern().equals(messageType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPostHandle(Object messageV3) {
        reportClicked((MessageV3) messageV3);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return buildMessageFromIntent(intent);
    }

    @Override
    public void onPreHandle(Object messageV3) {
        reportArrived((MessageV3) messageV3);
    }

    @Override
    public void reportClicked(MessageV3 messageV3) {
        StatisticsReporter.reportClicked(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public void reportArrived(MessageV3 messageV3) {
        StatisticsReporter.reportArrived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public MessageV3 buildMessageFromIntent(Intent intent) {
        // The extra is cast to MPushMessage, so the intent must carry that type under this key;
        // its task id is passed to MessageV3.parse separately, along with the target and app
        // packages read from the intent.
        MPushMessage mPushMessage = (MPushMessage) intent.getSerializableExtra(H001575f1._se_v1("").intern());
        MessageV3 messageV3 = MessageV3.parse(getTargetPackage(intent), getAppPackage(intent), mPushMessage.getTaskId(), mPushMessage);
        return messageV3;
    }
}

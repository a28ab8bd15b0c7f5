/*
 * Handles pass-through messages that carry an app payload rather than a notification.
 * canHandleIntent selects intents by permission, action and parameter. parseMessage builds a
 * MessageV3 from the intent extras, except for one action, where it hands the raw intent to the
 * listener and returns null. showNotification gives the payload string to both onMessage
 * overloads, and onPostHandle sends a received report to StatisticsReporter; both skip a null
 * message.
 */
package com.meizu.cloud.pushsdk.handler.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.rule.ReportInfo;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.util.StatisticsReporter;

public class ThroughMessageHandler extends BaseMessageHandler {

    public ThroughMessageHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    @Override
    public int getType() {
        return 8;
    }

    public void reportThroughMessage(MessageV3 throughMessage, NotifyCallback messageCallback) {
        // Nothing is delivered without a listener, a message and a non-empty payload.
        if (getHandler() != null && throughMessage != null
                && !TextUtils.isEmpty(throughMessage.getThroughMessage())) {
            getHandler().onMessage(getContext(), throughMessage.getThroughMessage());
            // The second overload also receives a JSON report built from the message's fields.
            getHandler().onMessage(getContext(), throughMessage.getThroughMessage(),
                    ReportInfo.builder()
                            .setAppId(throughMessage.getTaskId())
                            .setPushId(throughMessage.getSeqId())
                            .setDeviceId(throughMessage.getPushTimestamp())
                            .setPackageName(throughMessage.getDeviceId()).build().toJson());
        }
    }

    @Override
    public void showNotification(Object throughMessage, NotifyCallback messageCallback) {
        reportThroughMessage((MessageV3) throughMessage, messageCallback);
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        if (!checkPermission(1, getTargetPackage(intent))) {
            return false;
        }
        String action = intent.getAction();

        // For this action an intent is accepted if its parameter equals the expected value, or if
        // it has no parameter but names, under the same key, a non-empty package other than this
        // app's own.
        if (H001575f1._se_v1("").intern().equals(action)) {
            String param = getStringParam(intent);
            // the same value is both the expected parameter and the extra key
            String expectedParam = H001575f1._se_v1("").intern();
            if (expectedParam.equals(param)) {
                return true;
            }
            if (TextUtils.isEmpty(getStringParam(intent))) {
                String packageName = intent.getStringExtra(expectedParam);
                if (!TextUtils.isEmpty(packageName) && !isSelfPackage(packageName)) {
                    return true;
                }
            }
        }
        // An intent that passed the permission check but failed the tests above is still accepted
        // when its action matches this other constant.
        String otherAction = intent.getAction();
        return H001575f1._se_v1("").intern().equals(otherAction);
    }

    @Override
    public void onPostHandle(Object messageV3) {
        reportUploadMessage((MessageV3) messageV3);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseThroughMessage(intent);
    }

    public void reportUploadMessage(MessageV3 messageV3) {
        // Reports only when both device id and task id are non-empty; the null returned by
        // parseThroughMessage for the raw-intent action reports nothing.
        if (messageV3 != null && !TextUtils.isEmpty(messageV3.getDeviceId()) &&
                !TextUtils.isEmpty(messageV3.getTaskId())) {
            // A package parsed from the payload takes priority; when it is empty, the report falls
            // back to the message's upload-data package.
            String uploadPackage = parseTaskId(messageV3.getThroughMessage());
            if (!TextUtils.isEmpty(uploadPackage)) {
                StatisticsReporter.reportThroughMessageReceived(getContext(), uploadPackage, messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
            } else {
                StatisticsReporter.reportThroughMessageReceived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp());
            }
        }
    }

    public MessageV3 parseThroughMessage(Intent intent) {
        MessageV3 messageV3 = new MessageV3();
        String action = intent.getAction();
        // For this action the listener receives the whole intent directly and no MessageV3 is
        // returned, so later delivery and reporting steps receive null.
        if (H001575f1._se_v1("").intern().equals(action)) {
            getHandler().onMessage(getContext(), intent);
            return null;
        }
        String throughMessage = intent.getStringExtra(H001575f1._se_v1("").intern());
        messageV3.setThroughMessage(throughMessage);
        // Fields are filled from the intent helpers: the message id goes into the task id, the app
        // package into the device id, the sequence into the push timestamp and the target package
        // into the upload-data package; the reporting methods read them back from these same
        // slots.
        messageV3.setTaskId(getMessageId(intent));
        messageV3.setDeviceId(getAppPackage(intent));
        messageV3.setSeqId(getSeqId(intent));
        messageV3.setPushTimestamp(getSequence(intent));
        messageV3.setUploadDataPackageName(getTargetPackage(intent));
        return messageV3;
    }
}

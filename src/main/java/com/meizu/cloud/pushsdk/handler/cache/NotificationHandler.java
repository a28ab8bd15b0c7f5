/*
 * Handles intents that carry a MessageV3 parcelable extra. canHandleIntent accepts an intent only
 * when both its action and getStringParam match fixed values, buildMessageFromIntent reads the
 * message, and showNotification passes it to the callback before calling dispatchMessage. Arrival
 * statistics are reported, but a click only logs an error, and the handler returns display state 0
 * and type 8192.
 */
package com.meizu.cloud.pushsdk.handler.cache;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.util.StatisticsReporter;

public class NotificationHandler extends com.meizu.cloud.pushsdk.handler.action.NotificationHandler {
    public NotificationHandler(Context context, HandlerListener handlerListener) {
        super(context, handlerListener);
    }

    @Override
    public void showNotification(MessageV3 messageV3, NotifyCallback notifyCallback) {
        // With no callback nothing happens, not even dispatchMessage.
        if (notifyCallback != null) {
            notifyCallback.onMessage(messageV3);
            dispatchMessage(messageV3);
        }
    }

    @Override
    public MessageV3 buildMessageFromIntent(Intent intent) {
        return (MessageV3) intent.getParcelableExtra(StringDecoder.decode("").intern());
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        String action = intent.getAction();
        // Both conditions must hold; a null action or parameter fails because the constant is the
        // object equals is called on.
        return StringDecoder.decode("").intern().equals(action) && StringDecoder.decode("").intern().equals(getStringParam(intent));
    }

    @Override
    public int getDisplayState(MessageV3 messageV3) {
        return 0;
    }

    @Override
    public int getType() {
        return 8192;
    }

    @Override
    public void reportArrived(MessageV3 messageV3) {
        // Every value comes straight from the message, so messageV3 must not be null here.
        StatisticsReporter.reportArrived(getContext(), messageV3.getUploadDataPackageName(), messageV3.getDeviceId(), messageV3.getTaskId(), messageV3.getSeqId(), messageV3.getPushTimestamp(), messageV3.getDelayedReportMillis());
    }

    @Override
    public void reportClicked(MessageV3 messageV3) {
        DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
    }
}

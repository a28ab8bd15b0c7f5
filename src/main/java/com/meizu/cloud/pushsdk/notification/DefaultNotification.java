package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A notification in the plain layout (title and text). */
public class DefaultNotification extends BaseNotification {
    public DefaultNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

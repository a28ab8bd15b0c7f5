package com.meizu.cloud.pushsdk.notification.system;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A notification in the plain layout (title and text). */
public class AndroidPicNotification extends BaseNotification {
    public AndroidPicNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

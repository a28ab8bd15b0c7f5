package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A notification in the plain layout (title and text). */
public class FlymePicNotification extends BaseNotification {
    public FlymePicNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

package com.meizu.cloud.pushsdk.notification.system;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A notification in the plain layout (title and text). */
public class AndroidStandardNotification extends BaseNotification {
    public AndroidStandardNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}

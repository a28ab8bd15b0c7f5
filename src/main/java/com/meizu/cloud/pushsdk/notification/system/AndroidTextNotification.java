/*
 * Gives a pushed notification an expanded layout with the message's full content. Only the style
 * hook of BaseNotification is overridden; building and posting stay in the base class.
 */
package com.meizu.cloud.pushsdk.notification.system;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.BaseNotification;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A notification whose expanded layout shows the whole text. */
public class AndroidTextNotification extends BaseNotification {
    public AndroidTextNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    protected void applyStyle(Notification.Builder notification, MessageV3 message) {
        // BigTextStyle shows all of getContent() when the notification is expanded, where the
        // collapsed view shows only one line.
        notification.setStyle(new Notification.BigTextStyle().bigText(message.getContent()));
    }
}

package com.meizu.cloud.pushsdk.notification.archive;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.util.NotificationUtils;

/** Takes a shown notification out of the tray once the message is handled (NotificationUtils does it). */
public class NotificationArchive {
    public static void archiveByKey(Context context, String packageName, String notifyKey) {
        NotificationUtils.clearNotification(context, packageName, notifyKey);
    }

    public static void archiveById(Context context, String packageName, int notifyId) {
        NotificationUtils.clearNotification(context, packageName, notifyId);
    }
}

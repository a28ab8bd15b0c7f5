/*
 * Cancels this app's notifications through the system NotificationManager: one by id, those whose
 * tag equals a key, or all at once. Each method fetches the manager again and keeps no state.
 */
package com.meizu.cloud.pushsdk.notification.util;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import com.meizu.cloud.pushinternal.DebugLogger;

/** Removes the notifications this app posted for a package: by id, by key (the tag), or all. */
public class NotificationUtils {
    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void clearNotification(Context context, String packageName, int notifyId) {
        DebugLogger.i("NotificationUtils", "clear " + packageName + " id " + notifyId);
        // cancel(id) cancels only a notification posted with a null tag, so one posted with a tag
        // under the same id stays; packageName is only logged.
        manager(context).cancel(notifyId);
    }

    public static void clearNotification(Context context, String packageName, String notifyKey) {
        DebugLogger.i("NotificationUtils", "clear " + packageName + " key " + notifyKey);
        NotificationManager manager = manager(context);
        // getActiveNotifications lists this app's posted notifications. Every entry whose tag
        // equals the key is cancelled with its own tag and id, so several matches all go.
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (notifyKey.equals(posted.getTag())) {
                manager.cancel(posted.getTag(), posted.getId());
            }
        }
    }

    public static void clearAllNotification(Context context) {
        manager(context).cancelAll();
    }

    public static void clearAllNotification(Context context, String packageName) {
        DebugLogger.i("NotificationUtils", "clear all of " + packageName);
        // packageName only goes to the log; cancelAll removes every notification of this app.
        manager(context).cancelAll();
    }
}

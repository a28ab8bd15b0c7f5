package com.vivo.push.util;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

public final class NotifyAdapterUtil {
    private NotifyAdapterUtil() {
    }

    /** Withdraws the app's notification with this id; false when none is showing. */
    public static boolean repealNotifyById(Context context, long notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == (int) notifyId) {
                manager.cancel((int) notifyId);
                return true;
            }
        }
        return false;
    }

    /** Clears the app's push notifications once one was opened. */
    public static void cancelNotify(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}

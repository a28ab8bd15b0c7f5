/*
 * Removes a posted notification by its id through the system NotificationManager.
 */
package com.meizu.cloud.pushsdk.handler.action.notification;

import android.app.NotificationManager;
import android.content.Context;

/** Cancels a notification this app shows. */
public class NotificationDisplayer {
    private final Context context;

    public NotificationDisplayer(Context context) {
        // Keeps the application context, so an activity or service passed in is not held after it
        // ends.
        this.context = context.getApplicationContext();
    }

    /**
     * cancel with only an id matches notifications posted with a null tag, so one posted under a
     * notify key is not removed.
     */
    public void cancelNotification(int notifyId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }
}

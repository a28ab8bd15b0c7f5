/*
 * Holds the status-bar icon and click package that notifications use.
 */
package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.archive.ResourceIds;

/** The app's settings for the notifications the SDK posts (the listener's applyBuilder may change them). */
public class PushNotificationBuilder {
    private final Context context;
    private String clickPackageName;
    private int statusBarIcon;

    public PushNotificationBuilder(Context context) {
        this.context = context;
        // The small icon is chosen in order: ResourceIds' icon, then the app's own icon, then a
        // system chat icon. Since 0 means none at each step, the icon is never 0 once construction
        // ends.
        this.statusBarIcon = ResourceIds.getSmallIconId(context);
        if (statusBarIcon == 0) {
            statusBarIcon = context.getApplicationInfo().icon;
        }
        if (statusBarIcon == 0) {
            statusBarIcon = android.R.drawable.stat_notify_chat;
        }
    }

    public Context getContext() {
        return context;
    }

    public String getClickPackageName() {
        return clickPackageName;
    }

    /**
     * When this is null or empty, click type 0 opens the message's upload-data package instead.
     */
    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    public int getStatusBarIcon() {
        return statusBarIcon;
    }

    public void setStatusBarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }
}

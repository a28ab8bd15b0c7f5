/*
 * Turns a MessageV3 into a system notification and carries out its tap. show builds the
 * notification from the builder's icon, the message's title and text and its alert flags, lets a
 * subclass add a style through applyStyle, and posts it under the message's notify key and id. A
 * tap sends a broadcast to PushMessageReceiver carrying an MPushMessage copy. handleClick later
 * opens the target the click type picks and passes the params as string extras, and onMessage
 * simply calls show.
 */
package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * Posts a message as a notification (tag = its notify key, id = its notify id) and carries out its click:
 * click type 0 opens the app (or the builder's click package), 1 the named activity, 2 the web address.
 */
public abstract class BaseNotification implements NotifyCallback {
    /**
     * One channel id serves all of these notifications. On Android 8 and later it is created
     * before every post, and creating a channel that already exists does not reset its importance.
     */
    static final String CHANNEL_ID = "mz_push_notification";
    protected final Context context;
    protected final PushNotificationBuilder builder;

    protected BaseNotification(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    /** The style subclasses add their layout here. */
    protected void applyStyle(Notification.Builder notification, MessageV3 message) {
    }

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notification;
        // Android 8 (O) needs a channel on every notification; older versions have no channels and
        // use the one-argument builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "push", NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, CHANNEL_ID);
        } else {
            notification = new Notification.Builder(context);
        }
        // setAutoCancel removes the notification from the tray when it is tapped.
        notification.setSmallIcon(builder.getStatusBarIcon())
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(clickIntent(message));
        // Each set flag adds its default, so sound plus vibrate gives DEFAULT_SOUND |
        // DEFAULT_VIBRATE = 1 | 2 = 3. On Android 8 and later the channel's settings govern alerts
        // instead of these defaults.
        if (message.getAdvanceSetting() != null) {
            int defaults = 0;
            if (message.getAdvanceSetting().getNotifyType().isSound()) defaults |= Notification.DEFAULT_SOUND;
            if (message.getAdvanceSetting().getNotifyType().isLights()) defaults |= Notification.DEFAULT_LIGHTS;
            if (message.getAdvanceSetting().getNotifyType().isVibrate()) defaults |= Notification.DEFAULT_VIBRATE;
            notification.setDefaults(defaults);
        }
        // The style hook runs after the common fields are set, so a subclass builds on top of them
        // just before build.
        applyStyle(notification, message);
        // Posting again with the same key and id replaces the shown notification instead of adding
        // a second one.
        manager.notify(message.getNotifyKey(), message.getNotifyId(), notification.build());
        DebugLogger.i("BaseNotification", "posted " + message.getNotifyId());
    }

    /** A tap brings the message back to the push receiver under the action, key and method that ClickMessageHandler reads. */
    private PendingIntent clickIntent(MessageV3 message) {
        // Only the fields a click needs are copied. Notify id, notify key and alert settings are
        // not carried into the broadcast.
        MPushMessage clicked = new MPushMessage();
        clicked.setTaskId(message.getTaskId());
        clicked.setTitle(message.getTitle());
        clicked.setContent(message.getContent());
        clicked.setClickType(message.getClickType());
        clicked.setActivity(message.getActivity());
        clicked.setWebUrl(message.getWebUrl());
        clicked.setParams(message.getParams());
        Intent intent = new Intent(H001575f1._se_v1("").intern()).setClass(context, PushMessageReceiver.class);
        intent.putExtra(H001575f1._se_v1("").intern(), clicked);
        intent.putExtra(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern());
        // The notify id is the request code, so notifications with different ids keep separate
        // PendingIntents. With the same id, FLAG_UPDATE_CURRENT swaps in the newest message's
        // extras, and FLAG_IMMUTABLE stops the sender of the intent from filling in its fields.
        return PendingIntent.getBroadcast(context, message.getNotifyId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onMessage(MessageV3 message) {
        show(message);
    }

    @Override
    public void handleClick(MessageV3 message) {
        Intent intent = null;
        if (message.getClickType() == 0) {
            // The builder's click package wins when it is non-empty, else the message's
            // upload-data package is used. A null package or a package with no launch activity
            // leaves the intent null.
            String pkg = !TextUtils.isEmpty(builder.getClickPackageName()) ? builder.getClickPackageName() : message.getUploadDataPackageName();
            intent = pkg == null ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
        } else if (message.getClickType() == 1) {
            // The activity is looked up inside this app's own package and must be given as its
            // full class name.
            intent = new Intent().setClassName(context.getPackageName(), message.getActivity());
        } else if (message.getClickType() == 2) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message.getWebUrl()));
        }
        // Click types other than 0, 1 and 2, and a launch target that cannot be found, end here
        // with only a log line.
        if (intent == null) {
            DebugLogger.e("BaseNotification", "no click target for " + message);
            return;
        }
        // Every param becomes a string extra on the intent that opens the target.
        for (java.util.Map.Entry<String, String> param : message.getParams().entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        // NEW_TASK is needed because the start comes from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // A failed start, for example when no activity matches, is logged rather than thrown.
            DebugLogger.e("BaseNotification", "click failed", e);
        }
    }
}

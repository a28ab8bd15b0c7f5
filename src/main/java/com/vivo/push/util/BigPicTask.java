/*
 * Shows a push notification after loading its pictures in the background. doInBackground downloads
 * one bitmap per URL argument. onPostExecute then runs on the main thread, builds and posts the
 * notification, and reports the outcome to the callback. The first bitmap becomes the large icon
 * and the second, if present, the big picture. A tap broadcasts a NotificationCommand for this
 * message to CommandReceiver, and the message id serves as both the notification id and the
 * PendingIntent request code.
 */
package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.push.command.NotificationCommand;
import com.vivo.push.handler.CommandFactory;
import com.vivo.push.handler.NotificationHandler;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.sdk.CommandReceiver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Fetches a notification's icon and picture, then posts the notification; a click comes back as a command. */
public final class BigPicTask extends AsyncTask<String, Void, List<Bitmap>> {
    public static final String CHANNEL_ID = "vivo_push_channel";
    private final Context context;
    private final InsideNotificationItem item;
    private final long msgId;
    private final boolean allowNet;
    private final NotificationHandler.LoadCallback callback;

    public BigPicTask(Context context, InsideNotificationItem item, long msgId, boolean allowNet, NotificationHandler.LoadCallback callback) {
        this.context = context;
        this.item = item;
        this.msgId = msgId;
        this.allowNet = allowNet;
        this.callback = callback;
    }

    @Override
    protected List<Bitmap> doInBackground(String... urls) {
        // The list keeps one entry per URL in order, with null for each skipped or failed one, so
        // index 0 stays the icon and index 1 stays the picture.
        List<Bitmap> bitmaps = new ArrayList<>();
        for (String url : urls) {
            // When network use is not allowed or the URL is empty, nothing is fetched and the
            // entry is null.
            bitmaps.add(this.allowNet && !TextUtils.isEmpty(url) ? fetch(url) : null);
        }
        return bitmaps;
    }

    private static Bitmap fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits stop a stalled server from blocking the
            // background thread with no end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null for data that is not an image, so such data ends up
                // like a failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtil.error("BigPicTask", "no picture from " + url + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Bitmap> bitmaps) {
        try {
            NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android O a notification needs a channel, and creating a channel that
                // already exists does no harm, so it is done on every post.
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent click = CommandFactory.toIntent(new NotificationCommand(this.context.getPackageName(), this.msgId, this.item))
                    .setClass(this.context, CommandReceiver.class);
            // The request code is the message id cast to int; for example, 4294967297 becomes 1.
            // FLAG_UPDATE_CURRENT refreshes the extras when a code repeats.
            PendingIntent pending = PendingIntent.getBroadcast(this.context, (int) this.msgId, click,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(this.context, CHANNEL_ID) : new Notification.Builder(this.context);
            builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(this.item.getTitle())
                    .setContentText(this.item.getContent()).setContentIntent(pending).setAutoCancel(true);
            // This reads index 0 directly, so an empty URL list throws here and ends in the
            // failure path.
            if (bitmaps.get(0) != null) {
                builder.setLargeIcon(bitmaps.get(0));
            }
            if (bitmaps.size() > 1 && bitmaps.get(1) != null) {
                builder.setStyle(new Notification.BigPictureStyle().bigPicture(bitmaps.get(1)));
            }
            // Because the id is the same truncated value, a later message with an equal int id
            // replaces this notification.
            manager.notify((int) this.msgId, builder.build());
            this.callback.onSuccess();
        } catch (Exception e) {
            LogUtil.error("BigPicTask", "notification not posted", e);
            this.callback.onFailure();
        }
    }
}

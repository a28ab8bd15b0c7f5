/*
 * Shows one notification item away from the dispatching thread. First the app callback may take
 * the message itself, and then the handler's notification status may block it; either case stops
 * with a statistics report. Otherwise a BigPicTask is started with the icon URL and a picture URL.
 * That URL is the pure picture URL, or the cover URL when it is empty. Unless the item allows big
 * pictures on mobile data, it is cleared on a mobile connection. The task gets a LoadCallbackImpl
 * over this runnable so that it can report the load outcome.
 */
package com.vivo.push.handler;

import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.command.InsideNotificationCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.BigPicTask;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NetworkUtil2;
import com.vivo.push.util.NotificationBuilder;
import com.vivo.push.util.StatisticsUtil;

import java.util.HashMap;
import java.util.List;

final class NotificationRunnable implements Runnable {
    /**
     * Its sequence goes into every report made here and in LoadCallbackImpl.
     */
    public final InsideNotificationCommand message;
    public final NotificationHandler handler;
    public final InsideNotificationItem item;

    public NotificationRunnable(NotificationHandler notificationHandler, InsideNotificationItem insideNotificationItem, InsideNotificationCommand insideNotificationCommand) {
        this.handler = notificationHandler;
        this.item = insideNotificationItem;
        this.message = insideNotificationCommand;
    }

    @Override
    public final void run() {
        String appId;
        // A true return means the app handled the message itself; it is reported as event 2120 and
        // nothing is shown.
        if (this.handler.callback.onNotificationMessageArrived(this.handler.context, NotificationBuilder.toMessage(this.item))) {
            LogUtil.warn(StringDecoder.decode("").intern(), new StringBuilder(StringDecoder.decode("").intern()).append(this.handler.context.getPackageName()).append(StringDecoder.decode("").intern()).toString());
            LogUtil.warn(this.handler.context, StringDecoder.decode("").intern());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode("").intern(), String.valueOf(this.message.getSequence()));
            appId = AppUtil.getAppId(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(StringDecoder.decode("").intern(), appId);
            }
            StatisticsUtil.report(2120L, hashMap);
            return;
        }
        // Any positive status blocks display, and the status itself becomes the event code: a
        // status of 3 is reported as event 3.
        int checkNotificationStatus = this.handler.checkNotificationStatus();
        if (checkNotificationStatus > 0) {
            LogUtil.warn(StringDecoder.decode("").intern(), new StringBuilder(StringDecoder.decode("").intern()).append(this.handler.context.getPackageName()).append(StringDecoder.decode("").intern()).append(checkNotificationStatus).toString());
            LogUtil.warn(this.handler.context, StringDecoder.decode("").intern() + String.valueOf(checkNotificationStatus));
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(StringDecoder.decode("").intern(), String.valueOf(this.message.getSequence()));
            appId = AppUtil.getAppId(this.handler.context, this.handler.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap2.put(StringDecoder.decode("").intern(), appId);
            }
            StatisticsUtil.report(checkNotificationStatus, hashMap2);
            return;
        }
        // The task is built before the URL is chosen and runs only at the end; isAllowNet is read
        // from the callback at this point.
        AsyncTask<String, Void, List<Bitmap>> bigPicTask = new BigPicTask(this.handler.context, this.item, this.message.getSequence(), this.handler.callback.isAllowNet(this.handler.context), new LoadCallbackImpl(this));
        boolean isShowBigPicOnMobileNet = this.item.isShowBigPicOnMobileNet();
        String purePicUrl = this.item.getPurePicUrl();
        // A null or empty pure picture URL falls back to the cover URL.
        if (TextUtils.isEmpty(purePicUrl)) {
            purePicUrl = this.item.getCoverUrl();
        }
        // With no picture URL at all, the network check is skipped and the empty value goes to the
        // task unchanged.
        if (!TextUtils.isEmpty(purePicUrl)) {
            LogUtil.debug(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + String.valueOf(isShowBigPicOnMobileNet));
            // When the item allows big pictures on mobile data, the URL is kept on any network.
            if (isShowBigPicOnMobileNet) {
                LogUtil.error(this.handler.context, StringDecoder.decode("").intern());
            } else {
                LogUtil.error(this.handler.context, StringDecoder.decode("").intern());
                // 0: no connection, 1: mobile, 2: wifi, 3: other
                checkNotificationStatus = 0;
                // checkNotificationStatus now holds the network class, since its status value was
                // zero or less and is no longer needed.
                NetworkInfo networkInfo = NetworkUtil2.getNetworkInfo(this.handler.context);
                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI; a missing
                    // or unconnected network stays 0.
                    switch (networkInfo.getType()) {
                        case 0:
                            checkNotificationStatus = 1;
                            break;
                        case 1:
                            checkNotificationStatus = 2;
                            break;
                        default:
                            checkNotificationStatus = 3;
                            break;
                    }
                }
                // no big pictures over mobile data
                if (checkNotificationStatus == 1) {
                    // The local URL and the item's cover and pure picture URLs are all cleared, so
                    // neither the task argument nor the item keeps a picture URL.
                    purePicUrl = null;
                    this.item.clearCoverUrl();
                    this.item.clearPurePicUrl();
                }
            }
        }
        // The argument order is icon URL, then picture URL, so on mobile data without permission
        // the task gets {iconUrl, null}.
        bigPicTask.execute(new String[]{this.item.getIconUrl(), purePicUrl});
    }
}

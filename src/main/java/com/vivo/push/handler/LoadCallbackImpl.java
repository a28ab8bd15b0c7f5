/*
 * Reports how loading a notification's images turned out, as statistics events.
 * NotificationRunnable creates it and hands it to BigPicTask through the LoadCallback interface.
 * Both outcomes read the message sequence and the context through the same NotificationRunnable.
 * onFailure always reports, while onSuccess reports only for some service versions.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.PushClient;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.StatisticsUtil;

import java.util.HashMap;

final class LoadCallbackImpl implements NotificationHandler.LoadCallback {
    /**
     * Supplies the message sequence and the handler context used by both reports.
     */
    public final NotificationRunnable runnable;

    public LoadCallbackImpl(NotificationRunnable notificationRunnable) {
        this.runnable = notificationRunnable;
    }

    @Override
    public final void onFailure() {
        HashMap<String, String> hashMap = new HashMap<>();
        // Failure event 2122 carries the sequence and adds the app id only when the lookup returns
        // a non-empty value.
        hashMap.put(StringDecoder.decode("").intern(), String.valueOf(this.runnable.message.getSequence()));
        String appId = AppUtil.getAppId(this.runnable.handler.context, this.runnable.handler.context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put(StringDecoder.decode("").intern(), appId);
        }
        StatisticsUtil.report(2122L, hashMap);
    }

    @Override
    public final void onSuccess() {
        long l = PushClient.getInstance().getServiceVersion();
        // report only for service version 1340 or from 1400 on
        if (l < 1400 && l != 1340) {
            LogUtil.warn(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + String.valueOf(l));
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        String flagKey = StringDecoder.decode("").intern();
        String flagValue = StringDecoder.decode("").intern();
        // The same flag value is stored again under the two keys added just before the report.
        hashMap.put(flagKey, flagValue);
        hashMap.put(StringDecoder.decode("").intern(), String.valueOf(this.runnable.message.getSequence()));
        String appId = AppUtil.getAppId(this.runnable.handler.context, this.runnable.handler.context.getPackageName());
        if (!TextUtils.isEmpty(appId)) {
            hashMap.put(StringDecoder.decode("").intern(), appId);
        }
        hashMap.put(StringDecoder.decode("").intern(), flagValue);
        hashMap.put(StringDecoder.decode("").intern(), flagValue);
        // Sent as event 6 only after the version gate passed: 1340 or 1500 reports, while 1399
        // only logs a warning.
        StatisticsUtil.report(6L, hashMap);
    }
}

package com.meizu.cloud.pushsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Runs the notification Intents that were scheduled or queued (the cache handlers show them). */
public class NotificationService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            PushClientManager.getInstance(this).processMessage(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

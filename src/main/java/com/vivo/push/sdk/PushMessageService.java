package com.vivo.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.push.PushClient;

/** The component the push service starts with an Intent for this app; hands it to PushIntentHandler. */
public class PushMessageService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushClient.getInstance().initialize(this, null);
        PushIntentHandler.getInstance().setContext(getApplicationContext());
        PushIntentHandler.getInstance().enqueueIntent(intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

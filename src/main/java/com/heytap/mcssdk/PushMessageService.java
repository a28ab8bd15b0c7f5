package com.heytap.mcssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The component the push service starts with a message Intent; hands it to PushService. */
public class PushMessageService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushService.getInstance().processMessage(getApplicationContext(), intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

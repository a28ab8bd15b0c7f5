package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.util.FileCache;

/**
 * The push service the app declares: it gives the SDK its context, starts the SDK's tasks unless FileCache says to
 * skip them (push turned off and never initialized by the app), and hands each start Intent to PushDispatcher.
 */
public class PushService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        PushConfig.context = this;
        PushConfig.appContext = getApplicationContext();
        AppContextHolder.context = this;
        AppContextHolder.appContext = getApplicationContext();
        if (!FileCache.shouldSkipInit(this)) {
            PushDispatcher.initPushTasks();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushDispatcher.handleIntent(intent);
        PushDispatcher.handleSwitchIntent(intent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.feedback.FeedbackReceiver;
import com.igexin.push.util.FileCache;

/**
 * The push service the app declares: it gives the SDK its context, starts the SDK's tasks unless FileCache says to
 * skip them (push turned off and never initialized by the app), and hands each start Intent to PushDispatcher (its
 * action to handleAction); an Intent with the command key is also the app's command (PushDispatcher.handleCommand)
 * and a feedback (FeedbackReceiver). Bound, it answers ServiceConnector: what=1 registers its replyTo, which then
 * gets each SDK log line as what=2.
 */
public class PushService extends Service {
    private static volatile Messenger logClient;

    @Override
    public void onCreate() {
        super.onCreate();
        PushConfig.context = this;
        PushConfig.appContext = getApplicationContext();
        AppContextHolder.context = this;
        AppContextHolder.appContext = getApplicationContext();
        PushConfig.serviceReady = true;
        if (!FileCache.shouldSkipInit(this)) {
            PushDispatcher.initPushTasks();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushDispatcher.handleIntent(intent);
        PushDispatcher.handleSwitchIntent(intent);
        PushDispatcher.handleAction(intent);
        if (intent != null && intent.hasExtra(StringDecoder._se_v1("").intern())) {
            PushDispatcher.handleCommand(intent.getExtras());
            FeedbackReceiver.handleIntent(intent);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    logClient = message.replyTo;
                }
            }
        }).getBinder();
    }

    /** Sends a log line to the bound ServiceConnector, under the key its handleMessage reads. */
    public static void sendLog(String line) {
        Messenger client = logClient;
        if (client != null) {
            Message message = Message.obtain(null, 2);
            message.getData().putString(StringDecoder._se_v1("").intern(), line);
            try {
                client.send(message);
            } catch (RemoteException e) {
            }
        }
    }
}

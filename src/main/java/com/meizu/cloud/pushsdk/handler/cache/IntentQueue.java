/*
 * Holds service intents until a broadcast with a matching action arrives, then starts them one by
 * one. The constructor registers the receiver on the application context, and enqueue builds up
 * the shared intents list, keeping at most one entry per upload package name by replacing an
 * earlier match. When the broadcast comes, flushPending empties the list in order, silences the
 * alerts on every intent except the last, and hands each one to the SerialExecutor for a delayed
 * startService.
 */
package com.meizu.cloud.pushsdk.handler.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSetting;
import com.meizu.cloud.pushsdk.notification.model.AdvanceSettingEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IntentQueue {
    private Context appContext;
    /**
     * Created by the first enqueue call and emptied by flushPending; it stays null until then, and
     * flushPending treats null the same as an empty list.
     */
    private List<Intent> intents;
    private BroadcastReceiver receiver;

    public IntentQueue(Context context) {
        // The application context is kept because it registers the receiver and later starts every
        // queued service.
        this.appContext = context.getApplicationContext();
        registerReceiver();
    }

    private void flushPending() {
        List<Intent> list = this.intents;
        if (list == null || list.size() == 0) {
            return;
        }
        // Counts position so the last element can be found; with three queued intents size is 3,
        // so indices 0 and 1 lose their alerts and index 2 keeps them.
        int i = 0;
        int size = this.intents.size();
        Iterator<Intent> it = this.intents.iterator();
        while (it.hasNext()) {
            Intent next = it.next();
            // Only the last queued intent keeps its sound, lights and vibration.
            if (i != size - 1) {
                stripNotifyAlerts(next);
            }
            startServiceDelayed(next);
            // Removing through the iterator empties the list as it goes without a
            // ConcurrentModificationException; after the loop the list is empty, not null.
            it.remove();
            i++;
        }
    }

    private void startServiceDelayed(final Intent intent) {
        // Each intent becomes its own task on the shared SerialExecutor instance; the task waits
        // 1000 ms and then starts the service from the application context.
        SerialExecutor.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String intern = StringDecoder.decode("").intern();
                try {
                    Thread.sleep(1000L);
                    DebugLogger.d(intern, StringDecoder.decode("").intern() + intent);
                    IntentQueue.this.appContext.startService(intent);
                } catch (Exception e) {
                    // Any failure, such as an interrupted sleep or an exception from startService,
                    // is only logged; the intent has already left the queue and is not retried.
                    DebugLogger.e(intern, StringDecoder.decode("").intern() + e.getMessage());
                }
            }
        });
    }

    public void enqueue(Intent intent, String str) {
        // A null intent or an empty package name is dropped and never queued.
        if (intent == null || TextUtils.isEmpty(str)) {
            return;
        }
        if (this.intents != null) {
            // Replace an earlier intent queued for the same package.
            Iterator<Intent> it = this.intents.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Intent next = it.next();
                MessageV3 messageV3 = (MessageV3) next.getParcelableExtra(StringDecoder.decode("").intern());
                if (messageV3 != null && messageV3.getUploadDataPackageName() != null && str.equalsIgnoreCase(messageV3.getUploadDataPackageName())) {
                    // The loop breaks right after removing, so the iterator never moves over the
                    // changed list; only the first matching entry is replaced.
                    this.intents.remove(next);
                    break;
                }
            }
        } else {
            this.intents = new ArrayList();
        }
        // The new intent goes to the end, so it keeps its alerts if a flush happens before
        // anything else is queued.
        this.intents.add(intent);
        DebugLogger.d(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + this.intents);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode("").intern());
        // The receiver object is created only once and reused, but registration runs on every
        // call.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override // android.content.BroadcastReceiver
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    // Only broadcasts whose action matches, ignoring case, flush the queue.
                    if (StringDecoder.decode("").intern().equalsIgnoreCase(action)) {
                        IntentQueue.this.flushPending();
                    }
                }
            };
        }
        this.appContext.registerReceiver(this.receiver, intentFilter);
    }

    private void stripNotifyAlerts(Intent intent) {
        MessageV3 messageV3 = (MessageV3) intent.getParcelableExtra(StringDecoder.decode("").intern());
        if (messageV3 == null) {
            return;
        }
        AdvanceSetting advanceSetting = messageV3.getAdvanceSetting();
        AdvanceSettingEx advanceSettingEx = messageV3.getAdvanceSettingEx();
        // Both settings objects must be present; otherwise the intent keeps its alerts unchanged.
        if (advanceSetting == null || advanceSettingEx == null) {
            return;
        }
        advanceSettingEx.setSoundTitle(null);
        advanceSetting.getNotifyType().setSound(false);
        advanceSetting.getNotifyType().setLights(false);
        advanceSetting.getNotifyType().setVibrate(false);
    }
}

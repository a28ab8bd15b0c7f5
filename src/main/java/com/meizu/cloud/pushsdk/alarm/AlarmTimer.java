/*
 * Runs a callback once after a delay using a wall-clock alarm that also fires while the device
 * idles. schedule registers an AlarmReceiver for a private broadcast action and sets a one-shot
 * PendingIntent for that action at now plus the delay. When the broadcast arrives, the receiver
 * re-arms the ready flag, unregisters itself and runs the callback. cancel withdraws a pending
 * alarm and unregisters the receiver. The ready flag allows only one pending alarm per instance.
 */
package com.meizu.cloud.pushsdk.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

public class AlarmTimer {
    private Context context;
    private AlarmManager alarmManager;
    private Runnable callback;
    private long delayMillis;
    private PendingIntent pendingIntent;
    private int alarmType;
    /**
     * True when no alarm is outstanding. schedule clears it, and only onReceive or cancel set it
     * back.
     */
    private boolean ready;
    /**
     * Wall-clock time of the latest schedule call, used only in log messages to pair a schedule
     * with its delivery.
     */
    private String timestamp;

    private AlarmReceiver receiver;

    public class AlarmReceiver extends BroadcastReceiver {
        private AlarmReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null intents and broadcasts with any other action are ignored, leaving the timer
            // pending.
            if (intent == null || !intent.getAction().equals(StringDecoder._se_v1("").intern())) {
                return;
            }
            String tag = StringDecoder._se_v1("").intern();
            String msg = StringDecoder._se_v1("").intern() + timestamp;
            DebugLogger.i(tag, msg);

            // The flag is reset and the receiver removed before the callback runs, so the callback
            // may call schedule again to chain the next alarm.
            ready = true;
            unregisterReceiver();
            callback.run();
        }
    }

    public AlarmTimer(Context context, Runnable callback, long delayMillis) {
        this(context, callback, delayMillis, true);
    }

    public AlarmTimer(Context context, Runnable callback, long delayMillis, boolean wakeup) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.delayMillis = delayMillis;
        // RTC_WAKEUP wakes the device when the time is reached, while RTC waits until the device
        // is next awake. Both measure wall-clock time, which matches the currentTimeMillis base
        // used in schedule.
        this.alarmType = wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
        this.alarmManager = (AlarmManager) this.context.getSystemService(StringDecoder._se_v1("").intern());
        ready = true;
    }

    private void unregisterReceiver() {
        try {
            if (receiver != null) {
                context.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            String msg = StringDecoder._se_v1("").intern() + e.getMessage();
            String tag = StringDecoder._se_v1("").intern();
            DebugLogger.e(tag, msg);
        }
    }

    public boolean schedule() {
        String tag = StringDecoder._se_v1("").intern();
        // Only one pending alarm at a time
        if (!ready) {
            DebugLogger.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }

        // Cleared before registering, so a second schedule call made before delivery or cancel
        // returns false instead of stacking receivers.
        ready = false;

        receiver = new AlarmReceiver();
        String action = StringDecoder._se_v1("").intern();
        // From Android 13, dynamically registered receivers must declare whether they are
        // exported. Not exported means only broadcasts from this app, including its own
        // PendingIntent, reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(action));
        }

        timestamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(action);
        // FLAG_ONE_SHOT lets the intent be sent only once. FLAG_IMMUTABLE is required on newer
        // Android versions when no mutable flag is given.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // The trigger time is absolute: with delayMillis 5000 and a current time T, the alarm
        // fires at T + 5000 even in Doze, though a device clock change moves it.
        alarmManager.setExactAndAllowWhileIdle(alarmType, System.currentTimeMillis() + delayMillis, pendingIntent);


        String msg = StringDecoder._se_v1("").intern() + timestamp;
        DebugLogger.i(tag, msg);
        return true;
    }

    public void cancel() {
        // The alarm manager is only called while an alarm is pending. Unregistering and resetting
        // the flag happen every time, so cancel on an idle timer just leaves it ready.
        if (alarmManager != null && pendingIntent != null && !ready) {
            String msg = StringDecoder._se_v1("").intern() + timestamp;
            DebugLogger.i(StringDecoder._se_v1("").intern(), msg);
            alarmManager.cancel(pendingIntent);
        }
        unregisterReceiver();
        ready = true;
    }
}

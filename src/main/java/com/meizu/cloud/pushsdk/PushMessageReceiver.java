package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the push messages and command results and hands them to the dispatcher. */
public class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushClientManager.getInstance(context).processMessage(intent);
    }
}

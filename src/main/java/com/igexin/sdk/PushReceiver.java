package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.dispatch.PushDispatcher;

/** The SDK's broadcast receiver: hands each broadcast it gets on to the push service. */
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(context, PushDispatcher.getServiceClass(context));
        AppContextHolder.dispatcher.getInstance().dispatch(context, serviceIntent);
    }
}

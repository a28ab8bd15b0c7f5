package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

/** One kind of incoming push Intent: whether it takes the Intent, its type bit, and the handling. */
public interface MessageHandler {
    boolean canHandleIntent(Intent intent);

    int getType();

    boolean handleMessage(Intent intent);
}

package com.vivo.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A Handler on the main looper that works in the app's context. */
public abstract class MessageHandler extends Handler {
    protected Context context;

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public final void setContext(Context context) {
        this.context = context;
    }
}

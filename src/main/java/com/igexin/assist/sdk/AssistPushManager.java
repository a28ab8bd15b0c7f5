package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;

/** Hands the app's push settings on to the vendor push channel, when one is chosen and works on the device. */
public class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    private static AbstractPushManager channel() {
        AbstractPushManager pushManager = AssistManager.getInstance().pushManager;
        return pushManager != null && pushManager.isSupport() ? pushManager : null;
    }

    public void turnOffPush(Context context) {
        AbstractPushManager pushManager = channel();
        if (pushManager != null) {
            pushManager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
        AbstractPushManager pushManager = channel();
        if (pushManager != null) {
            pushManager.setSilentTime(context, beginHour, duration);
        }
    }
}

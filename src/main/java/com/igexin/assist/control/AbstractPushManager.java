package com.igexin.assist.control;

import android.content.Context;

/** A vendor push channel (the phone maker's own push service) the SDK can hand its settings to. */
public abstract class AbstractPushManager {
    /** Whether this vendor channel works on the device. */
    public abstract boolean isSupport();

    /** The phone maker's brand code of this channel. */
    public abstract String getBrandCode();

    public abstract void turnOffPush(Context context);

    public abstract void setSilentTime(Context context, int beginHour, int duration);
}

package com.igexin.sdk.main;

import android.content.Context;
import android.content.SharedPreferences;

/** Remembers that the app has started the push SDK (PushManager.initialize), so the service may start it again by itself. */
public class SdkInitSwitch {
    private static final String KEY = "initialized";
    private final SharedPreferences prefs;

    public SdkInitSwitch(Context context) {
        prefs = context.getSharedPreferences(SdkInitSwitch.class.getName(), Context.MODE_PRIVATE);
    }

    public boolean isSwitchOn() {
        return prefs.getBoolean(KEY, false);
    }

    public void turnOn() {
        prefs.edit().putBoolean(KEY, true).apply();
    }
}

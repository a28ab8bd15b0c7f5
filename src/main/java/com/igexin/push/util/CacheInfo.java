package com.igexin.push.util;

import android.os.Build;
import android.provider.Settings;

import com.igexin.push.core.PushConfig;

/** Device switches the scheduler and the connection read. */
public final class CacheInfo {
    /** No alarms (AlarmManager) for the scheduler. */
    public static volatile boolean alarmDisabled;
    /** No reply timeouts for sent packets. */
    public static volatile boolean timerDisabled;

    private CacheInfo() {
    }

    public static boolean isAlarmDisabled() {
        return alarmDisabled;
    }

    public static boolean isTimerDisabled() {
        return timerDisabled;
    }

    /** Reads the network and screen state again (EnvChecker keeps them in PushConfig). */
    public static void refreshCache() {
        EnvChecker.updateNetworkState();
        EnvChecker.updateScreenState();
    }

    public static int getNetworkType() {
        return PushConfig.wifiState;
    }

    public static int getScreenState() {
        return PushConfig.screenState;
    }

    public static int getCachedValue() {
        return getNetworkType();
    }

    public static int getCachedExtra() {
        return getScreenState();
    }

    /** The device's Android id. */
    public static String getDeviceId() {
        return Settings.Secure.getString(PushConfig.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Seed of one more candidate key for the identity file: the device id. */
    public static String getKeySeed() {
        return getDeviceId();
    }

    /** Model name, matched against the model lists of the device rules. */
    public static String getDeviceDescription() {
        return Build.MODEL;
    }
}

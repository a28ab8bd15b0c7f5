package com.igexin.push.util;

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
}

package com.igexin.push.config;

/** Server-set switches and limits of the push SDK (changed by config commands and the IDC config). */
public final class PushConfig2 {
    public static volatile boolean enableDeviceData = true;
    public static volatile boolean enableFeedbackIds = true;
    public static volatile boolean enableIntervalSettings = true;
    public static volatile boolean enablePollInterval = true;
    public static volatile boolean enableSilentTime = true;
    public static volatile boolean enableTaskMessage = true;
    public static volatile boolean enableTaskUrl = true;
    public static volatile boolean timeRecordEnabled;
    public static volatile int intervalSetting;
    public static volatile long pollInterval;
    public static volatile int maxRetries = 3;
    public static volatile int maxBodyKb = 512;
    public static volatile int settingFlag;
    /** Reply timeout of a sent packet, in seconds. */
    public static volatile int timeout = 30;

    private PushConfig2() {
    }
}

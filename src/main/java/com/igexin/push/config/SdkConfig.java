package com.igexin.push.config;

/** SDK-wide settings: log tags, quiet hours and the lists the environment checks read. */
public class SdkConfig {
    public static final String PREFIX = "";
    public static final String configTag = "";
    public static final String tagPrefix = "";
    /**
     * End of the delay the server last asked for (ms since the epoch; DelayAction sets it as PushConfig.expireTime,
     * the settings store keeps it); EnvChecker.isExpired is true once the clock is past it.
     */
    public static volatile long expireTime;
    /** Quiet hours: start hour (0-23) and length in hours (0 = none). */
    public static volatile int silentStartHour;
    public static volatile int silentDuration;
    public static volatile String blockedPackages = "";
    public static volatile String reflectCheckList = "";
    public static volatile String prefixList = "";
    public static volatile String keywordList = "";
    public static volatile String deviceRules = "";
    public static volatile String brandVersionRanges = "";

    protected SdkConfig() {
    }
}

package com.igexin.push.config;

/** SDK-wide settings: log tags, quiet hours and the lists the environment checks read. */
public final class SdkConfig {
    public static final String PREFIX = "";
    public static final String configTag = "";
    public static final String tagPrefix = "";
    /** End of the SDK's validity (ms since the epoch); EnvChecker.isExpired compares the clock with it. */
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

    private SdkConfig() {
    }
}

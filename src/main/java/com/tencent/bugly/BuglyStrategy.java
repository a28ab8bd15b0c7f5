package com.tencent.bugly;

/** The app's settings for the SDK's init. */
public class BuglyStrategy {
    private String appVersion;
    private String appChannel;
    private String appPackageName;
    private String deviceID;
    private long appReportDelay;
    private boolean replaceOldChannel = true;
    private boolean uploadProcess = true;
    private boolean buglyLogUpload = true;

    public String getAppVersion() { return appVersion; }
    public BuglyStrategy setAppVersion(String v) { appVersion = v; return this; }
    public String getAppChannel() { return appChannel; }
    public BuglyStrategy setAppChannel(String v) { appChannel = v; return this; }
    public String getAppPackageName() { return appPackageName; }
    public BuglyStrategy setAppPackageName(String v) { appPackageName = v; return this; }
    public String getDeviceID() { return deviceID; }
    public BuglyStrategy setDeviceID(String v) { deviceID = v; return this; }
    public long getAppReportDelay() { return appReportDelay; }
    public BuglyStrategy setAppReportDelay(long v) { appReportDelay = v; return this; }
    public boolean isReplaceOldChannel() { return replaceOldChannel; }
    public BuglyStrategy setReplaceOldChannel(boolean v) { replaceOldChannel = v; return this; }
    public boolean isUploadProcess() { return uploadProcess; }
    public BuglyStrategy setUploadProcess(boolean v) { uploadProcess = v; return this; }
    public boolean isBuglyLogUpload() { return buglyLogUpload; }
    public BuglyStrategy setBuglyLogUpload(boolean v) { buglyLogUpload = v; return this; }
}

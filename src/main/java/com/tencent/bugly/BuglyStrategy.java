/*
 * Mutable settings bean whose setters return this, so an app can chain them before passing the
 * object to init. Fields start at Java defaults (null, 0, false), except replaceOldChannel and
 * uploadProcess, which start true.
 */
package com.tencent.bugly;

/** Settings the app hands to the SDK's init. */
public class BuglyStrategy {
    /**
     * The string fields stay null until set, so code that reads them must allow a null version,
     * channel, package name or device id.
     */
    private String appVersion;
    private String appChannel;
    private String appPackageName;
    private String deviceID;
    private long appReportDelay;
    private boolean replaceOldChannel = true;
    private boolean uploadProcess = true;
    /**
     * Starts false, unlike the two flags above it.
     */
    private boolean buglyLogUpload;

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Each setter returns the same instance: new BuglyStrategy().setAppVersion(v).setAppChannel(c)
     * sets both on one object.
     */
    public BuglyStrategy setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public BuglyStrategy setAppChannel(String appChannel) {
        this.appChannel = appChannel;
        return this;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public BuglyStrategy setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
        return this;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public BuglyStrategy setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public long getAppReportDelay() {
        return appReportDelay;
    }

    public BuglyStrategy setAppReportDelay(long appReportDelay) {
        this.appReportDelay = appReportDelay;
        return this;
    }

    public boolean isReplaceOldChannel() {
        return replaceOldChannel;
    }

    public BuglyStrategy setReplaceOldChannel(boolean replaceOldChannel) {
        this.replaceOldChannel = replaceOldChannel;
        return this;
    }

    public boolean isUploadProcess() {
        return uploadProcess;
    }

    public BuglyStrategy setUploadProcess(boolean uploadProcess) {
        this.uploadProcess = uploadProcess;
        return this;
    }

    public boolean isBuglyLogUpload() {
        return buglyLogUpload;
    }

    public BuglyStrategy setBuglyLogUpload(boolean buglyLogUpload) {
        this.buglyLogUpload = buglyLogUpload;
        return this;
    }
}

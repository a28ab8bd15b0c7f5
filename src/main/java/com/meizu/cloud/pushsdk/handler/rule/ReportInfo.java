/*
 * Carries four identifiers (app, push, device and package name) for a report and turns them into a
 * PayloadMap string. Instances come from the Builder, whose values pass through the
 * ReportInfo(Builder) constructor.
 */
package com.meizu.cloud.pushsdk.handler.rule;

import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushsdk.common.payload.PayloadMap;

public class ReportInfo {

  private String appId;
  private String pushId;
  private String deviceId;
  private String packageName;

  public ReportInfo(){
  }

  /**
   * Null or empty builder values become "", so the getters on a built instance never return null;
   * the no-argument constructor skips this step and leaves all four fields null.
   */
  public ReportInfo(Builder builder) {
    this.appId = !TextUtils.isEmpty(builder.appId) ? builder.appId : "";
    this.pushId = !TextUtils.isEmpty(builder.pushId) ? builder.pushId : "";
    this.deviceId = !TextUtils.isEmpty(builder.deviceId) ? builder.deviceId : "";
    this.packageName = !TextUtils.isEmpty(builder.packageName) ? builder.packageName : "";
  }

  public String getAppId() {
    return appId;
  }

  public String getPushId() {
    return pushId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getPackageName() {
    return packageName;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static class Builder {

    private String appId;
    private String pushId;
    private String deviceId;
    private String packageName;

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public ReportInfo build() {
      return new ReportInfo(this);
    }

    public Builder setPushId(String pushId) {
      this.pushId = pushId;
      return this;
    }

    public Builder setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this;
    }

    public Builder setPackageName(String packageName) {
      this.packageName = packageName;
      return this;
    }
  }

  /**
   * Adds the four fields in a fixed order, each under a key from H001575f1, and returns the map's
   * toString, so the text format is whatever PayloadMap produces.
   */
  public String toJson() {
    PayloadMap map = new PayloadMap();
    map.add(H001575f1._se_v1("").intern(), appId);
    map.add(H001575f1._se_v1("").intern(), pushId);
    map.add(H001575f1._se_v1("").intern(), deviceId);
    map.add(H001575f1._se_v1("").intern(), packageName);
    return map.toString();
  }
}

/*
 * Holds a push rule as its raw JSON text together with a DisplayFrequency and a PushConfig parsed
 * from two nested objects in that text. The three-argument constructor keeps the text and also
 * stamps the alias and app entry source onto the PushConfig, while fromJson only parses and leaves
 * the text null. Both paths fall back to fresh default objects when parsing fails, and the Parcel
 * constructor and writeToParcel move all three fields in one order.
 */
package com.meizu.cloud.pushsdk.handler.rule;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushTarget implements Parcelable {

  private String json;
  private DisplayFrequency displayRule;
  private PushConfig reportInfo;

  public PushTarget(){
  }
  public PushTarget(Parcel src) {
    json = src.readString();
    // Order matches writeToParcel: text, then rule, then config, each nested object read with its
    // own class loader.
    displayRule = src.readParcelable(DisplayFrequency.class.getClassLoader());
    reportInfo = src.readParcelable(PushConfig.class.getClassLoader());
  }

  /**
   * Null or empty text gives default objects without parsing. A JSONException from either nested
   * lookup replaces both objects with defaults, even if the rule had already parsed, and skips the
   * alias and entry source; json keeps the given text either way.
   */
  public PushTarget(String json, String alias, String appEntrySource) {
    this.json = json;
    if (!TextUtils.isEmpty(json)) {
      try {
        JSONObject jsonObject = new JSONObject(json);
        displayRule = DisplayFrequency.fromJson(jsonObject.getJSONObject(H001575f1._se_v1("").intern()));
        reportInfo = PushConfig.fromJson(jsonObject.getJSONObject(H001575f1._se_v1("").intern()));
        reportInfo.setTag(alias);
        reportInfo.setExtra(appEntrySource);
      } catch (JSONException e) {
        displayRule = new DisplayFrequency();
        reportInfo = new PushConfig();
        DebugLogger.e(H001575f1._se_v1("").intern(),H001575f1._se_v1("").intern() + e.getMessage());
      }
    } else {
      displayRule = new DisplayFrequency();
      reportInfo = new PushConfig();
    }
  }

  /**
   * Catches any exception, not only JSON errors, so bad or missing text still returns a PushTarget
   * with a default rule and config; the alias and entry source are never set on this path.
   */
  public static PushTarget fromJson(String json) {
    PushTarget pushTarget = new PushTarget();
    try {
      JSONObject jsonObject = new JSONObject(json);
      pushTarget.setDisplayRule(DisplayFrequency.fromJson(jsonObject.getJSONObject(H001575f1._se_v1("").intern())));
      pushTarget.setReportInfo(PushConfig.fromJson(jsonObject.getJSONObject(H001575f1._se_v1("").intern())));
    } catch (Exception e) {
      DebugLogger.e(H001575f1._se_v1("").intern(),H001575f1._se_v1("").intern() + e.getMessage());
      pushTarget.setReportInfo(new PushConfig());
      pushTarget.setDisplayRule(new DisplayFrequency());
    }
    return pushTarget;
  }

  public DisplayFrequency getDisplayRule() {
    return displayRule;
  }

  public void setDisplayRule(DisplayFrequency displayRule) {
    this.displayRule = displayRule;
  }

  public void setReportInfo(PushConfig reportInfo) {
    this.reportInfo = reportInfo;
  }

  public PushConfig getReportInfo() {
    return reportInfo;
  }

  public static final Creator<PushTarget> CREATOR = new Creator<PushTarget>() {

    @Override
    public PushTarget createFromParcel(Parcel p) {
      return new PushTarget(p);
    }

    @Override
    public PushTarget[] newArray(int size) {
      return new PushTarget[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }


  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(json);
    stringBuilder.append("");
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(displayRule);
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(reportInfo);
    stringBuilder.append("");
    return stringBuilder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(json);
    dest.writeParcelable(displayRule, flags);
    dest.writeParcelable(reportInfo, flags);
  }
}

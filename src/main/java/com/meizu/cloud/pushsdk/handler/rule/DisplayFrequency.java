/*
 * Holds a display-frequency rule as three integers (times, interval, duration), each 0 until set.
 * fromJson fills them from a JSON object. The Parcel constructor and writeToParcel move them
 * across process boundaries in one fixed order, and toString is for logging.
 */
package com.meizu.cloud.pushsdk.handler.rule;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class DisplayFrequency implements Parcelable {

  private int times;
  private int interval;
  private int duration;

  public DisplayFrequency() {
  }

  /**
   * Reads times, interval and duration in the same order that writeToParcel writes them; changing
   * one order without the other shifts values between fields.
   */
  public DisplayFrequency(Parcel src) {
    times = src.readInt();
    interval = src.readInt();
    duration = src.readInt();
  }

  /**
   * Never returns null. A null object or a failed read yields an instance whose unfilled fields
   * stay 0, and each field is set only when its entry is present and non-null, so a missing entry
   * also leaves 0.
   */
  public static DisplayFrequency fromJson(JSONObject display) {
    String key = H001575f1._se_v1("").intern();
    String unit = H001575f1._se_v1("").intern();
    String perUnit = H001575f1._se_v1("").intern();
    DisplayFrequency displayFrequency = new DisplayFrequency();
    String TAG = H001575f1._se_v1("").intern();
    try {
      if (display != null) {
        // Entries are read for times, then interval, then duration. If getInt throws, for example
        // on a non-numeric value, fields already set keep their values: a good times of 3 and a
        // bad interval give times 3, interval 0 and duration 0.
        if (!display.isNull(perUnit)) {
          displayFrequency.setTimes(display.getInt(perUnit));
        }
        if (!display.isNull(unit)) {
          displayFrequency.setInterval(display.getInt(unit));
        }
        if (!display.isNull(key)) {
          displayFrequency.setDuration(display.getInt(key));
        }
      } else {
        DebugLogger.e(TAG, H001575f1._se_v1("").intern());
      }
    } catch (JSONException e) {
      DebugLogger.e(TAG, H001575f1._se_v1("").intern() + e.getMessage());
    }
    return displayFrequency;
  }

  public int getTimes() {
    return times;
  }

  public void setTimes(int times) {
    this.times = times;
  }

  public void setInterval(int interval) {
    this.interval = interval;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public static final Creator<DisplayFrequency> CREATOR = new Creator<DisplayFrequency>() {

    @Override
    public DisplayFrequency createFromParcel(Parcel p) {
      return new DisplayFrequency(p);
    }

    @Override
    public DisplayFrequency[] newArray(int size) {
      return new DisplayFrequency[size];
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
    stringBuilder.append(times);
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(interval);
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(duration);
    stringBuilder.append("");
    return stringBuilder.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(times);
    dest.writeInt(interval);
    dest.writeInt(duration);
  }
}

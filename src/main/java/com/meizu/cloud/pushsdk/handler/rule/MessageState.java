/*
 * Pairs a MessageV3 with a tag, a state code and a retry count so the bundle can travel in a
 * Parcel. The public constructor sets only the message, leaving tag null and state and retryCount
 * at 0 until the setters run.
 */
package com.meizu.cloud.pushsdk.handler.rule;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushsdk.handler.MessageV3;

public class MessageState implements Parcelable {

  private MessageV3 message;
  private String tag;
  private int state;
  private int retryCount;

  public MessageState(MessageV3 message) {
    this.message = message;
  }

  public MessageV3 getMessage() {
    return message;
  }

  public void setState(int state) {
    this.state = state;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public int getState() {
    return state;
  }

  /**
   * The count is stored as given; nothing here bounds it or changes it.
   */
  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public int getRetryCount() {
    return retryCount;
  }

  /**
   * Reads message, tag, state and retryCount in the order writeToParcel writes them. The message
   * is rebuilt with the MessageV3 class loader, which readParcelable uses to find its Creator.
   */
  public MessageState(Parcel src) {
    message = src.readParcelable(MessageV3.class.getClassLoader());
    tag = src.readString();
    state = src.readInt();
    retryCount = src.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(message);
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(tag);
    stringBuilder.append("");
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(state);
    stringBuilder.append("");
    stringBuilder.append(H001575f1._se_v1("").intern());
    stringBuilder.append(retryCount);
    stringBuilder.append("");
    return stringBuilder.toString();
  }

  public static final Creator<MessageState> CREATOR = new Creator<MessageState>() {

    @Override
    public MessageState createFromParcel(Parcel p) {
      return new MessageState(p);
    }

    @Override
    public MessageState[] newArray(int size) {
      return new MessageState[size];
    }
  };

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields must be written in the same order the Parcel constructor reads them, or values land
    // in the wrong fields.
    dest.writeParcelable(message, flags);
    dest.writeString(tag);
    dest.writeInt(state);
    dest.writeInt(retryCount);
  }
}

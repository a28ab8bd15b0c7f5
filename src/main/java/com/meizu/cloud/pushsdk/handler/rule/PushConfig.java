/*
 * Holds one push configuration entry (name, URL, enabled flag, tag and extra), built either from a
 * JSON object by fromJson or from a Parcel. fromJson fills only name, URL and the enabled flag, so
 * tag and extra come only through their setters or a parcel. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR lets Android rebuild instances from that order.
 */
package com.meizu.cloud.pushsdk.handler.rule;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PushConfig implements Parcelable {

	public PushConfig(){
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
	 * every later value into the wrong field.
	 */
	public PushConfig(Parcel in){
		name = in.readString();
		url = in.readString();
		enabled = in.readByte() != 0;
		tag = in.readString();
		extra = in.readString();
	}

	/**
	 * Never returns null. A null object yields a default config with the flag false. A
	 * JSONException keeps whichever fields were set before it. In both cases an error is logged
	 * first.
	 */
	public static PushConfig fromJson(JSONObject json){
		String KEY_ENABLED = StringDecoder.decode("").intern();
		String KEY_URL = StringDecoder.decode("").intern();
		String KEY_NAME = StringDecoder.decode("").intern();
		PushConfig pushConfig = new PushConfig();
		String TAG = StringDecoder.decode("").intern();
		String errmsg;
		if (json != null) {
			try {
				if (!json.isNull(KEY_NAME)) {
					pushConfig.setName(json.getString(KEY_NAME));
				}
				if (!json.isNull(KEY_URL)) {
					pushConfig.setUrl(json.getString(KEY_URL));
				}
				if (!json.isNull(KEY_ENABLED)) {
					// The flag is stored as a number, so any non-zero value such as 2 counts as
					// enabled and only 0 as disabled.
					pushConfig.setEnabled(json.getInt(KEY_ENABLED)!=0);
				}
				return pushConfig;
			} catch (JSONException e) {
				errmsg = StringDecoder.decode("").intern() + e.getMessage();
			}
		} else {
			errmsg = StringDecoder.decode("").intern();
		}
		DebugLogger.e(TAG, errmsg);
		return pushConfig;
	}

	private String name;
	private String url;
	private String tag;
	private String extra;
	private boolean enabled = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getTag() {
		return tag;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getExtra() {
		return extra;
	}

	@Override
	public String toString() {
		return  StringDecoder.decode("").intern() + name + "" +
				StringDecoder.decode("").intern() + url + "" +
				StringDecoder.decode("").intern() + enabled +
				StringDecoder.decode("").intern() + tag + "" +
				StringDecoder.decode("").intern() + extra + "";
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(url);
		// Booleans go out as one byte, 1 or 0, which the Parcel constructor turns back with a
		// non-zero test.
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeString(tag);
		dest.writeString(extra);
	}

    public static final Creator<PushConfig> CREATOR = new Creator<PushConfig>() {
            @Override
            public PushConfig createFromParcel(Parcel in) {
                    return new PushConfig(in);
                }

            @Override
            public PushConfig[] newArray(int size) {
                    return new PushConfig[size];
                }
        };
}

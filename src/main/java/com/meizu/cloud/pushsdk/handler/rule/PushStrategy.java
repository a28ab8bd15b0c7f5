/*
 * Wraps a strategy rule. The JSON constructor reads a priority, an active flag and a tag list from
 * the raw rule JSON, keeps that raw string, and then builds a PushTarget from the other three
 * arguments. The Parcel constructor and writeToParcel share one field order so that CREATOR can
 * rebuild instances across Android IPC.
 */
package com.meizu.cloud.pushsdk.handler.rule;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushStrategy implements Parcelable {

	/**
	 * A JSONException stops parsing but still reaches the PushTarget construction, so target is
	 * set even for bad JSON. Priority then stays 0, active false and tags null unless they were
	 * read before the failure.
	 */
	public PushStrategy(String rawJson, String targetJson, String reportInfo, String extra) {
		String KEY_RULE_TAGS = StringDecoder.decode("").intern();
		String KEY_RULE_ACTIVE = StringDecoder.decode("").intern();
		String KEY_RULE_PRIORITY = StringDecoder.decode("").intern();
		this.rawJson = rawJson;
		try {
			JSONObject rule = new JSONObject(rawJson);
			if (!rule.isNull(KEY_RULE_PRIORITY)) {
				this.priority = rule.getInt(KEY_RULE_PRIORITY);
			}
			if (!rule.isNull(KEY_RULE_ACTIVE)) {
				this.active = rule.getBoolean(KEY_RULE_ACTIVE);
			}
			if (!rule.isNull(KEY_RULE_TAGS)) {
				JSONArray tagsJson = rule.getJSONArray(KEY_RULE_TAGS);
				// The list is created only when the key is present, so getTags returns null rather
				// than an empty list for a rule without tags.
				this.tags = new ArrayList<>();
				for (int i = 0; i < tagsJson.length(); i++) {
					this.tags.add(tagsJson.getString(i));
				}
			}
		} catch (JSONException e) {
			DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
		}
		target = new PushTarget(targetJson, reportInfo, extra);
	}

	public int getPriority() {
		return priority;
	}

	public boolean isActive() {
		return active;
	}

	public List<String> getTags() {
		return tags;
	}

	public PushTarget getTarget() {
		return target;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return StringDecoder.decode("").intern() + priority
				+ StringDecoder.decode("").intern() + active
				+ StringDecoder.decode("").intern() + tags + StringDecoder.decode("").intern() + target + StringDecoder.decode("").intern() + rawJson + "";
	}

	private int priority;
	private boolean active;
	private List<String> tags;
	private PushTarget target;
	private String rawJson;

	/**
	 * Reads in the same order writeToParcel writes: int, flag byte, string list, target, raw JSON;
	 * any mismatch corrupts every field after it.
	 */
	public PushStrategy(Parcel in) {
		priority = in.readInt();
		active = in.readByte() != 0;
		tags = in.createStringArrayList();
		target = in.readParcelable(PushTarget.class.getClassLoader());
		rawJson = in.readString();
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(priority);
		dest.writeByte((byte) (active ? 1 : 0));
		dest.writeStringList(tags);
		dest.writeParcelable(target, flags);
		dest.writeString(rawJson);
	}

    public static final Creator<PushStrategy> CREATOR = new Creator<PushStrategy>() {
            @Override
            public PushStrategy createFromParcel(Parcel in) {
                    return new PushStrategy(in);
                }

            @Override
            public PushStrategy[] newArray(int size) {
                    return new PushStrategy[size];
                }
        };
}

/*
 * Defines the common telemetry record and serializes it to JSON. The constructor captures OS
 * version and device id once, so every subclass instance carries them. toJson builds a fresh
 * JSONObject that subclasses extend with their own keys, and toJsonString turns a failed
 * serialization into an empty string.
 */
package com.xiaomi.stat.data;

import android.os.Build;

import apkmanager.stringen.v1.H001575f1;

import com.xiaomi.push.ib;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecord {
    public int type;
    public int code;
    public String packageName;
    public String osVersion;
    private String deviceId;
    public String appVersion;
    public String channel;

    public BaseRecord() {
            // The OS version joins Build.VERSION.RELEASE and Build.VERSION.INCREMENTAL around a
            // separator string; subclass constructors run this implicitly through super().
            osVersion = (Build.VERSION.RELEASE) + H001575f1._se_v1("").intern() + Build.VERSION.INCREMENTAL;
            deviceId = ib.c();
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(H001575f1._se_v1("").intern(), this.type);
            jsonObject.put(H001575f1._se_v1("").intern(), this.code);
            jsonObject.put(H001575f1._se_v1("").intern(), this.packageName);
            jsonObject.put(H001575f1._se_v1("").intern(), this.osVersion);
            jsonObject.put(H001575f1._se_v1("").intern(), this.deviceId);
            jsonObject.put(H001575f1._se_v1("").intern(), this.appVersion);
            jsonObject.put(H001575f1._se_v1("").intern(), this.channel);
            return jsonObject;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    public String toJsonString() {
        JSONObject jsonObject = toJson();
        // Calls toJson through dynamic dispatch, so for a subclass this yields the subclass's
        // extended object.
        return jsonObject == null ? "" : jsonObject.toString();
    }
}

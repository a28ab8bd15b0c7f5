/*
 * Extends BaseRecord with an event name, id, timestamp and free-form content. toJson adds these
 * four keys to the base object, and returns null if the base returned null or if a put throws.
 */
package com.xiaomi.stat.data;

import apkmanager.stringen.v1.H001575f1;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventRecord extends BaseRecord {
    public String content;
    public String eventName;
    public int eventId;
    public long timestamp;

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jSONObj = super.toJson();
            if (jSONObj == null) {
                return null;
            }
            jSONObj.put(H001575f1._se_v1("").intern(), this.eventName);
            jSONObj.put(H001575f1._se_v1("").intern(), this.eventId);
            jSONObj.put(H001575f1._se_v1("").intern(), this.timestamp);
            String stringJson = H001575f1._se_v1("").intern();
            // A null content is written as an empty string, so the key is present in every
            // serialized event.
            jSONObj.put(stringJson, this.content != null ? this.content : "");
            return jSONObj;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        // The inherited toJsonString calls the overridden toJson above, so the string includes the
        // event keys.
        return super.toJsonString();
    }
}

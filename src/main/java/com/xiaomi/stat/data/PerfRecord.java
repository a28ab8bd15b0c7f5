/*
 * Extends BaseRecord with a count, a running total and a timestamp, and appends these three keys
 * to the base JSON. A null base object or a JSONException yields null.
 */
package com.xiaomi.stat.data;

import apkmanager.stringen.v1.H001575f1;

import org.json.JSONException;
import org.json.JSONObject;

public final class PerfRecord extends BaseRecord {
    public int count;
    public long total;
    public long timestamp;

    public PerfRecord() {
        // -1 marks total and timestamp as not set; an unset value is serialized as -1.
        total = -1;
        timestamp = -1;
    }

    @Override
    public final JSONObject toJson() {
        try {
            JSONObject jSONObj = super.toJson();
            if (jSONObj == null) {
                return null;
            }

            jSONObj.put(H001575f1._se_v1("").intern(), this.count);
            jSONObj.put(H001575f1._se_v1("").intern(), this.total);
            jSONObj.put(H001575f1._se_v1("").intern(), this.timestamp);
            return jSONObj;
        } catch (JSONException e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
    }

    @Override
    public final String toJsonString() {
        return super.toJsonString();
    }
}

/*
 * Parses a JSON string into a delayed action. The id, type and target id are copied through
 * BaseActionBean setters, and the delay is stored here in milliseconds.
 */
package com.igexin.push.core.action2;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.extension.mod.BaseActionBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayedAction extends BaseActionBean  {
    private long delayMillis;

    private long getDelayMillis() {
        return this.delayMillis;
    }

    /**
     * Returns null for a null or empty string, and malformed JSON makes the JSONObject constructor
     * throw JSONException. When a key is absent, its setter is not called.
     */
    private static DelayedAction fromJson(String jsonStr) throws JSONException {
        DelayedAction delayedAction = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            delayedAction = new DelayedAction();
            JSONObject jsonObject = new JSONObject(jsonStr);
            String valueSt = StringDecoder.decode("").intern();
            if (jsonObject.has(valueSt)) {
                delayedAction.setActionId(jsonObject.getString(valueSt));
            }
            valueSt = StringDecoder.decode("").intern();
            if (jsonObject.has(valueSt)) {
                delayedAction.setType(jsonObject.getString(valueSt));
            }
            valueSt = StringDecoder.decode("").intern();
            if (jsonObject.has(valueSt)) {
                delayedAction.setDoActionId(jsonObject.getString(valueSt));
            }
            valueSt = StringDecoder.decode("").intern();
            // Delay is given in seconds; missing or non-positive values default to 200 ms.
            long delayMillis = 200;
            if (jsonObject.has(valueSt)) {
                double delay = jsonObject.getDouble(valueSt);
                if (!(delay <= 0)) {
                    // Fractions are truncated toward zero: 1.5 gives 1500 ms, but 0.0004 gives 0
                    // ms, not the 200 ms default.
                    delayMillis = (long) (delay * 1000);
                }
            }
            // Set once parsing gets this far, so the value is 200 when the delay key is missing.
            delayedAction.setDelayMillis(delayMillis);
        }
        return delayedAction;
    }

    private void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }
}

/*
 * Registration result: the push id and its expiry, read from the result JSON or set directly.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class RegisterStatus extends BasicPushStatus {
    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        // A missing pushId stays null rather than empty; a missing or non-numeric expireTime reads
        // as 0.
        pushId = object.optString("pushId", null);
        expireTime = object.optInt("expireTime");
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        // Appends its fields after the base text, e.g. RegisterStatus{code=200,
        // message=null}{pushId=abc, expireTime=0}.
        return super.toString() + "{pushId=" + pushId + ", expireTime=" + expireTime + "}";
    }
}

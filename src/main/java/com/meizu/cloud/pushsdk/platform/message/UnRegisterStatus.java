/*
 * Unsubscription result, reduced to one success flag read from the JSON.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class UnRegisterStatus extends BasicPushStatus {
    private boolean unRegisterSuccess;

    public UnRegisterStatus() {
    }

    public UnRegisterStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        // A missing or non-boolean success key reads as false, so a result that cannot be parsed
        // counts as failed.
        unRegisterSuccess = object.optBoolean("success");
    }

    public boolean isUnRegisterSuccess() {
        return unRegisterSuccess;
    }

    public void setUnRegisterSuccess(boolean unRegisterSuccess) {
        this.unRegisterSuccess = unRegisterSuccess;
    }
}

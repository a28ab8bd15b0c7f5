/*
 * Alias subscription result: the push id and the alias, read from the result JSON or set directly.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class SubAliasStatus extends BasicPushStatus {
    private String pushId;
    private String alias;

    public SubAliasStatus() {
    }

    public SubAliasStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        // Both keys default to null when absent, so an error result with only code and message
        // leaves pushId and alias null.
        pushId = object.optString("pushId", null);
        alias = object.optString("alias", null);
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return super.toString() + "{pushId=" + pushId + ", alias=" + alias + "}";
    }
}

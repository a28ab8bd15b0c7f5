/*
 * Tag subscription result; tags stays the raw JSON string, null when the key is absent.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class SubTagsStatus extends BasicPushStatus {
    private String tags;

    public SubTagsStatus() {
    }

    public SubTagsStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        tags = object.optString("tags", null);
    }

    public String getTags() {
        return tags;
    }
}

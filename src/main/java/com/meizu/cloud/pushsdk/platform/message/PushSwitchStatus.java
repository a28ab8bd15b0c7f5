/*
 * Notification and pass-through switch state, as reported in a command result's JSON.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

public class PushSwitchStatus extends BasicPushStatus {
    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus() {
    }

    public PushSwitchStatus(String json) {
        super(json);
    }

    @Override
    protected void parseValue(JSONObject object) {
        // optBoolean gives false for a missing or non-boolean key, so a result without these keys
        // reads as both switches off.
        switchNotificationMessage = object.optBoolean("notificationMessage");
        switchThroughMessage = object.optBoolean("throughMessage");
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }
}

package com.meizu.cloud.pushsdk.notification.model;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** Which posted notification a message stands for: its id, and its key (the tag) when it has one. */
public class NotificationKey {
    private final int notifyId;
    private final String notifyKey;

    private NotificationKey(int notifyId, String notifyKey) {
        this.notifyId = notifyId;
        this.notifyKey = notifyKey;
    }

    public static NotificationKey from(MessageV3 message) {
        if (message == null) {
            return null;
        }
        return new NotificationKey(message.getNotifyId(), message.getNotifyKey());
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotifyKey() {
        return notifyKey;
    }
}

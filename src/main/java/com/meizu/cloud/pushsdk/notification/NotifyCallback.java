package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** Shows a message as a notification and carries out its click. */
public interface NotifyCallback {
    void show(MessageV3 message);

    void onMessage(MessageV3 message);

    void handleClick(MessageV3 message);
}

package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

/** What the app is told by the push client. */
public interface PushMessageCallback {
    /** @return true when the app shows the notification itself */
    boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message);

    boolean isAllowNet(Context context);

    void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    void onTransmissionMessage(Context context, UnvarnishedMessage message);

    void onTagResult(Context context, int code, List<String> tags, List<String> failed, String requestId);

    void onAliasResult(Context context, int code, List<String> aliases, List<String> failed, String requestId);

    void onCommandResult(Context context, String requestId, int code);
}

/*
 * The callbacks the app supplies through PushClientManager.setHandlerListener, which passes one
 * instance to each of its thirteen handlers. Which callback fires for an Intent depends on the
 * handler that takes it. The four onMessage overloads receive the raw Intent, a string, a string
 * with a platform extra, or an MzPushMessage.
 */
package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/** What the app implements to receive push results and messages. */
public interface HandlerListener {
    void onMessage(Context context, Intent intent);

    void onMessage(Context context, String message);

    void onMessage(Context context, String message, String platformExtra);

    void onMessage(Context context, MzPushMessage message);

    void onPushIdReceived(Context context, String pushId);

    void onSwitchStatusReceived(Context context, boolean pushStatus);

    void onNotificationClicked(Context context, MzPushMessage message);

    /**
     * Returns nothing, so any effect on the notification goes through the builder it is handed.
     */
    void applyBuilder(PushNotificationBuilder builder);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onUnRegisterStatus(Context context, UnRegisterStatus status);

    void onPushSwitchStatus(Context context, PushSwitchStatus status);

    void onSubTagsStatus(Context context, SubTagsStatus status);

    void onSubAliasStatus(Context context, SubAliasStatus status);

    void onStringMessage(Context context, String message);
}

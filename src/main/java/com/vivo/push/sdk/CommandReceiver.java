/*
 * Receives command broadcasts from the push service and is also the default callback
 * implementation. Each broadcast first initializes the PushClient singleton with this receiver as
 * the callback, then turns the Intent into a command and executes it. The callbacks here only log,
 * except that an arrived notification returns false and network use is allowed. Subclasses
 * override them to act.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;
import com.vivo.push.handler.CommandFactory;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.LogUtil;

import java.util.List;

/** The app's receiver for commands from the push service; apps extend it to take the callbacks. */
public class CommandReceiver extends BroadcastReceiver implements PushMessageCallback {
    private static final String TAG = "CommandReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Initialization comes first on every broadcast, so the client holds this receiver as its
        // callback before the command runs.
        PushClient.getInstance().initialize(context, this);
        PushClient.getInstance().execute(CommandFactory.fromIntent(intent));
    }

    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        // Returning false means the app does not show the notification itself, per the interface's
        // contract for true.
        return false;
    }

    @Override
    public boolean isAllowNet(Context context) {
        // By default the app allows network use.
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        LogUtil.info(TAG, "clicked " + message);
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        // If unpackToJson fails it returns null, and the line logs the text "null".
        LogUtil.info(TAG, "message " + message.unpackToJson());
    }

    @Override
    public void onTagResult(Context context, int code, List<String> tags, List<String> failed, String requestId) {
        LogUtil.info(TAG, "tags " + code + " " + tags + " " + failed);
    }

    @Override
    public void onAliasResult(Context context, int code, List<String> aliases, List<String> failed, String requestId) {
        LogUtil.info(TAG, "alias " + code + " " + aliases + " " + failed);
    }

    @Override
    public void onCommandResult(Context context, String requestId, int code) {
        LogUtil.info(TAG, "result " + requestId + " " + code);
    }
}

package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

/** Hands a command's status to the package's push receiver as a broadcast. */
public class PlatformMessageSender {
    public static final String ACTION_STATUS = "com.meizu.cloud.pushsdk.action.STATUS";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_STATUS = "status";

    private static void send(Context context, String packageName, String command, BasicPushStatus status) {
        Intent intent = new Intent(ACTION_STATUS);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_COMMAND, command);
        intent.putExtra(EXTRA_STATUS, status);
        context.sendBroadcast(intent);
    }

    public static void sendPushStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, "register", status);
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, "subalias", status);
    }
}

package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H001575f1;
import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;

/**
 * Hands a command's status to the package's push receiver as a broadcast, under the action, method and status key
 * that its command-result handler reads (RegisterHandler, SubAliasHandler).
 */
public class PlatformMessageSender {
    private static void send(Context context, String packageName, Intent intent) {
        intent.setPackage(packageName);
        context.sendBroadcast(intent);
    }

    public static void sendPushStatus(Context context, String packageName, RegisterStatus status) {
        send(context, packageName, new Intent(StringDecoder._se_v1("").intern())
                .putExtra(H001575f1._se_v1("").intern(), StringDecoder._se_v1("").intern())
                .putExtra(StringDecoder._se_v1("").intern(), status));
    }

    public static void sendSubAliasStatus(Context context, String packageName, SubAliasStatus status) {
        send(context, packageName, new Intent(StringDecoder._se_v1("").intern())
                .putExtra(H001575f1._se_v1("").intern(), StringDecoder._se_v1("").intern())
                .putExtra(StringDecoder._se_v1("").intern(), status));
    }
}

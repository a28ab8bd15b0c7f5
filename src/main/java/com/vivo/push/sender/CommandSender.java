/*
 * Delivers a command to the push service as a broadcast. The command becomes an Intent with a
 * fixed action, addressed to one package, and the sender's own package is added as client_package.
 */
package com.vivo.push.sender;

import android.content.Context;

import com.vivo.push.Command;
import com.vivo.push.handler.CommandFactory;
import com.vivo.push.util.LogUtil;

/** Sends a command to a package (the push service) as a broadcast Intent. */
public final class CommandSender {
    public static final String ACTION = "com.vivo.push.action.COMMAND";

    private CommandSender() {
    }

    public static void send(Context context, String packageName, Command command) {
        // A null package logs and drops the command, so nothing is broadcast without a target
        // package.
        if (packageName == null) {
            LogUtil.error("CommandSender", "no push service for " + command);
            return;
        }
        context.sendBroadcast(CommandFactory.toIntent(command).setAction(ACTION).setPackage(packageName)
                .putExtra("client_package", context.getPackageName()));
    }
}

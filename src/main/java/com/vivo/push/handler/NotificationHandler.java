/*
 * Screens an incoming notification command and then either drops it with a report or passes its
 * item on to be shown. Commands from an invalid package are reported as event 2101 before anything
 * else is sent. Every other command is answered with a TokenCommand for its sequence. Then push
 * being disabled (1020) or a failed signature check (1021) stops it, each reported through
 * PushClient. Otherwise the item goes to a NotificationRunnable posted on TaskDispatcher, and a
 * command with no item is reported as 1027. LoadCallback is the hook that image loading uses to
 * report its outcome.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushClient;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.InsideNotificationCommand;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.StatisticsUtil;

import java.util.HashMap;

public final class NotificationHandler extends BaseSkipHandler {
    public NotificationHandler(Command command) {
        super(command);
    }

    @Override
    public final void handle(Command command) {
        String tag = StringDecoder.decode("").intern();
        // A null command is only logged; no token or report is sent for it.
        if (command == null) {
            LogUtil.error(tag, "");
            return;
        }
        // The enable flag is read once for the whole call; the cast below throws
        // ClassCastException for any other Command type.
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        InsideNotificationCommand insideNotificationCommand = (InsideNotificationCommand) command;
        // An invalid package returns here, before the TokenCommand is sent, so no token goes out
        // for it.
        if (!AppInfoUtil.isPackageValid(this.context, this.context.getPackageName())) {
            ReportCommand reportCommand = new ReportCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode("").intern(), String.valueOf(insideNotificationCommand.getSequence()));
            String appId = AppUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(StringDecoder.decode("").intern(), appId);
            }
            reportCommand.setParams(hashMap);
            PushClient.getInstance().sendCommand(reportCommand);
            return;
        }
        // Every command that passed the package check gets a token, whether it is later shown or
        // dropped.
        PushClient.getInstance().sendCommand(new TokenCommand(String.valueOf(insideNotificationCommand.getSequence())));
        LogUtil.info(tag, new StringBuilder(StringDecoder.decode("").intern()).append(this.context.getPackageName()).append(StringDecoder.decode("").intern()).append(isEnablePush).toString());
        if (!isEnablePush) {
            ReportCommand reportCommand2 = new ReportCommand(1020L);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(StringDecoder.decode("").intern(), String.valueOf(insideNotificationCommand.getSequence()));
            String appId = AppUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap2.put(StringDecoder.decode("").intern(), appId);
            }
            reportCommand2.setParams(hashMap2);
            PushClient.getInstance().sendCommand(reportCommand2);
        } else if (PushClient.getInstance().isSignatureCheckEnabled() && !verifySignature(AppUtil.getPublicKey(this.context), insideNotificationCommand.getMessageJson(), insideNotificationCommand.getTag())) {
            ReportCommand reportCommand3 = new ReportCommand(1021L);
            HashMap<String, String> hashMap3 = new HashMap<>();
            hashMap3.put(StringDecoder.decode("").intern(), String.valueOf(insideNotificationCommand.getSequence()));
            String appId = AppUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap3.put(StringDecoder.decode("").intern(), appId);
            }
            reportCommand3.setParams(hashMap3);
            PushClient.getInstance().sendCommand(reportCommand3);
        } else {
            InsideNotificationItem notificationItem = insideNotificationCommand.getNotificationItem();
            if (notificationItem != null) {
                int targetType = notificationItem.getTargetType();
                String tragetContent = notificationItem.getTragetContent();
                LogUtil.info(tag, new StringBuilder(StringDecoder.decode("").intern()).append(targetType).append(StringDecoder.decode("").intern()).append(tragetContent).toString());
                // Display work leaves this thread; the runnable keeps this handler for its context
                // and callback and the command for its sequence.
                TaskDispatcher.post(new NotificationRunnable(this, notificationItem, insideNotificationCommand));
                return;
            }
            LogUtil.error(tag, StringDecoder.decode("").intern());
            LogUtil.debug(this.context, new StringBuilder(StringDecoder.decode("").intern()).append(insideNotificationCommand.getSequence()).toString());
            // A command without an item is logged locally and reported as event 1027 with its
            // sequence.
            StatisticsUtil.report(this.context, insideNotificationCommand.getSequence(), 1027L);
        }
    }

    /**
     * Implemented by LoadCallbackImpl, which NotificationRunnable passes to BigPicTask.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }
}

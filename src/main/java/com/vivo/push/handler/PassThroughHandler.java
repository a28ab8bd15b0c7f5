/*
 * Screens a pass-through message command and then either drops it with a report or delivers its
 * message. A TokenCommand for the sequence is sent first, before any check. Disabled push is
 * reported as event 1020 and a failed signature check as 1021, each with the sequence and, when
 * available, the app id. A message that passes is handed to TaskDispatcher inside an
 * UnvarnishedMessageRunnable.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushClient;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

final class PassThroughHandler extends BaseSkipHandler {
    public PassThroughHandler(Command command) {
        super(command);
    }

    @Override
    public final void handle(Command command) {
        // The cast throws ClassCastException for any Command that is not an UnvarnishedCommand.
        UnvarnishedCommand unvarnishedCommand = (UnvarnishedCommand) command;
        // Unlike the notification path, the token goes out before the push-enabled and signature
        // checks, so dropped messages are also acknowledged.
        TokenCommand tokenCommand = new TokenCommand(String.valueOf(unvarnishedCommand.getSequence()));
        PushClient.getInstance().sendCommand(tokenCommand);
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        // The keys and the tag are decoded once and shared by both report branches and the logs.
        String appIdKey = StringDecoder.decode("").intern();
        String sequenceKey = StringDecoder.decode("").intern();
        String tag = StringDecoder.decode("").intern();
        if (!isEnablePush) {
            LogUtil.info(tag, new StringBuilder(StringDecoder.decode("").intern()).append(command).append("").toString());
            ReportCommand reportCommand = new ReportCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(sequenceKey, String.valueOf(unvarnishedCommand.getSequence()));
            String appId = AppUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap.put(appIdKey, appId);
            }
            reportCommand.setParams(hashMap);
            PushClient.getInstance().sendCommand(reportCommand);
        } else if (PushClient.getInstance().isSignatureCheckEnabled() && !verifySignature(AppUtil.getPublicKey(this.context), unvarnishedCommand.getMessageJson(), unvarnishedCommand.getTag())) {
            ReportCommand reportCommand2 = new ReportCommand(1021L);
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(sequenceKey, String.valueOf(unvarnishedCommand.getSequence()));
            String appId = AppUtil.getAppId(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appId)) {
                hashMap2.put(appIdKey, appId);
            }
            reportCommand2.setParams(hashMap2);
            PushClient.getInstance().sendCommand(reportCommand2);
        } else {
            UnvarnishedMessage message = unvarnishedCommand.getMessage();
            if (message != null) {
                int targetType = message.getTargetType();
                String tragetContent = message.getTragetContent();
                LogUtil.info(tag, new StringBuilder(StringDecoder.decode("").intern()).append(targetType).append(StringDecoder.decode("").intern()).append(tragetContent).toString());
                // The runnable gets this handler and the message and delivers it on
                // TaskDispatcher's side.
                TaskDispatcher.post(new UnvarnishedMessageRunnable(this, message));
                return;
            }
            // A missing message is only logged; unlike the notification path, no report is sent.
            LogUtil.error(tag, "");
        }
    }
}

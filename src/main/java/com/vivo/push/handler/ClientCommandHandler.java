/*
 * Validates a command for this app's push client and forwards it, or an acknowledgement in its
 * place, through CommandSender to the package named in the client settings. handle first logs and
 * stops on a missing context or command. It then runs checks by type: types 2002 to 2005 are
 * validated and their errors reported through PushClient.onCommandResult, and 2009 and 2011 update
 * the debug flag from ClientConfigManagerImpl. Afterwards, missing settings stop the send, and
 * disabled settings report 1004 and swap in an AckCommand.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandHandler;
import com.vivo.push.PushClient;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.AckCommand;
import com.vivo.push.command.PushCommand;
import com.vivo.push.command.StatusCommand2;
import com.vivo.push.model.ClientSettings;
import com.vivo.push.sender.CommandSender;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.CommandCheckUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.SyncTask;

final class ClientCommandHandler extends CommandHandler {
    public ClientCommandHandler(Command command) {
        super(command);
    }

    @Override
    public final void handle(Command command) {
        // The context is checked before the command, and either one missing only produces a log
        // line, so nothing is sent.
        Context context = this.context;
        String messagePrefix = StringDecoder._se_v1("").intern();
        String logTag = StringDecoder._se_v1("").intern();
        if (context == null) {
            LogUtil.d(logTag, messagePrefix + command + StringDecoder._se_v1("").intern());
        } else if (command == null) {
            LogUtil.d(logTag, StringDecoder._se_v1("").intern());
        } else {
            // Settings may be null, and both the 2002 to 2005 case and the code after the switch
            // test for that.
            ClientSettings clientSettings = AppInfoUtil.getClientSettings(context);
            switch (command.getType()) {
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                    // The command is validated only when settings are present and enabled. A
                    // non-zero error code is reported and returns before any send, while 0 breaks
                    // out and falls through to the send below.
                    if (clientSettings != null && !clientSettings.isDisabled()) {
                        PushCommand pushCommand = (PushCommand) command;
                        int errorCode = CommandCheckUtil.checkCommand(pushCommand);
                        if (errorCode != 0) {
                            PushClient.getInstance().onCommandResult(pushCommand.getAlias(), errorCode);
                            return;
                        }
                        break;
                    }
                    // Missing or disabled settings report 1005 but break rather than return. With
                    // disabled settings the block below then also reports 1004 and sends an
                    // AckCommand, and with null settings it logs and returns.
                    PushClient.getInstance().onCommandResult(((PushCommand) command).getAlias(), 1005);

                    break;
                case 2009:
                    // The debug flag is reset from stored config each time. Only when it comes out
                    // true is the client told and two SyncTasks prepared and run, each with its
                    // own key.
                    LogUtil.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                    if (LogUtil.isDebug()) {
                        PushClient.getInstance().onDebugEnabled();
                        SyncTask syncTask = new SyncTask();
                        syncTask.prepare(this.context, StringDecoder._se_v1("").intern());
                        syncTask.execute();
                        SyncTask syncTask2 = new SyncTask();
                        syncTask2.prepare(this.context, StringDecoder._se_v1("").intern());
                        syncTask2.execute();
                        // While debugging with push turned off, the stored push data is cleared.
                        if (!PushClient.getInstance().isPushEnabled()) {
                            ClientConfigManagerImpl.getInstance(this.context).clearPush();
                            break;
                        }
                    }
                    break;
                case 2011:
                    // Here the debug flag is derived from the status carried by the command, not
                    // from the plain stored value.
                    LogUtil.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((StatusCommand2) command).getStatus()));
                    break;
                default:
                    break;
            }
            // Without settings there is no package to send to, so the handler logs and stops.
            if (clientSettings == null) {
                LogUtil.d(logTag, messagePrefix + command + StringDecoder._se_v1("").intern());
                return;
            }
            String packageName = clientSettings.getPackageName();
            if (clientSettings.isDisabled()) {
                // The cast to PushCommand throws for other command types. Catching it lets the
                // acknowledgement still be built and sent.
                try {
                    PushClient.getInstance().onCommandResult(((PushCommand) command).getAlias(), 1004);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A disabled client sends an AckCommand in place of the original command.
                command = new AckCommand();
                LogUtil.d(logTag, messagePrefix + command + StringDecoder._se_v1("").intern());
            }
            CommandSender.send(this.context, packageName, command);
        }
    }
}

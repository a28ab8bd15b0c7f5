/*
 * Removes a shown notification named by a TimedCommand, unless target checking is on and the
 * command's target does not match this client. On a mismatch it sends a ReportCommand with code
 * 1021 instead of removing anything. Otherwise it asks NotifyAdapterUtil to remove the
 * notification, then either reports success with statistic 1031 or signals the client of an error.
 */
package com.vivo.push.handler;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushClient;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.command.TimedCommand;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.StatisticsUtil;

import java.util.HashMap;

final class NotifyRepealHandler extends BaseSkipHandler {
    public NotifyRepealHandler(Command command) {
        super(command);
    }

    @Override
    public final void handle(Command command) {
        TimedCommand timedCommand = (TimedCommand) command;
        boolean checkEnabled = PushClient.getInstance().isTargetCheckEnabled();
        String logTag = StringDecoder._se_v1("").intern();
        // Target matching is inherited from BaseSkipHandler. It is consulted only when PushClient
        // has target checks enabled, and it compares this client's identity with the command's
        // target identity and extra.
        if (checkEnabled && !matchesTarget(AppUtil.getClientIdentity(this.context), timedCommand.getTargetIdentity(), timedCommand.getTargetExtra())) {
            LogUtil.d(logTag, StringDecoder._se_v1("").intern());
            ReportCommand reportCommand = new ReportCommand(1021L);
            HashMap<String, String> params = new HashMap<>();
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(timedCommand.getTimestamp()));
            String packageValue = AppUtil.getAppId(this.context, this.context.getPackageName());
            // The app id is added only when non-empty, so the report may carry just the timestamp.
            if (!TextUtils.isEmpty(packageValue)) {
                params.put(StringDecoder._se_v1("").intern(), packageValue);
            }
            reportCommand.setParams(params);
            PushClient.getInstance().sendCommand(reportCommand);
            return;
        }
        boolean repealNotifyById = NotifyAdapterUtil.repealNotifyById(this.context, timedCommand.getNotifyId());
        LogUtil.d(logTag, StringDecoder._se_v1("").intern() + timedCommand.getNotifyId() + StringDecoder._se_v1("").intern() + repealNotifyById);
        // The notifyClient call and the 1031 statistic happen only after a successful removal. A
        // failure is logged and passed to notifyClientError instead.
        if (repealNotifyById) {
            LogUtil.notifyClient(this.context, StringDecoder._se_v1("").intern() + timedCommand.getNotifyId());
            StatisticsUtil.report(this.context, timedCommand.getNotifyId(), 1031L);
            return;
        }
        LogUtil.d(logTag, StringDecoder._se_v1("").intern() + timedCommand.getNotifyId());
        LogUtil.notifyClientError(this.context, StringDecoder._se_v1("").intern() + timedCommand.getNotifyId());
    }
}

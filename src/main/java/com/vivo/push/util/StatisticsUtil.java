/*
 * Sends event reports by building a ReportCommand for a code and handing it to PushClient. The
 * second overload first collects message_id and, when it is declared, the app id from the app's
 * meta-data.
 */
package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushClient;
import com.vivo.push.command.ReportCommand;

import java.util.HashMap;

/** Reports an event code to the push service. */
public final class StatisticsUtil {
    private StatisticsUtil() {
    }

    public static void report(long code, HashMap<String, String> params) {
        ReportCommand command = new ReportCommand(code);
        command.setParams(params);
        PushClient.getInstance().sendCommand(command);
    }

    public static void report(Context context, long msgId, long code) {
        HashMap<String, String> params = new HashMap<>();
        // The id is sent as decimal text; for example, 42 becomes "42".
        params.put("message_id", String.valueOf(msgId));
        String appId = AppUtil.getAppId(context, context.getPackageName());
        // An app without push_app_id in its meta-data sends the report with no app_id entry.
        if (appId != null) {
            params.put("app_id", appId);
        }
        report(code, params);
    }
}

/*
 * Handles data messages of type 4103, and only when a processing callback is supplied. The work
 * moves to ThreadHelper, and the message's command then picks one of two paths. Command 1 cancels
 * the notification whose id the message carries and reports a statistics event for it. Any other
 * command hands the message to the app's IDataMessageCallBackService.
 */
package com.heytap.mcssdk.dispatch;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.heytap.mcssdk.utils.Logger2;
import com.heytap.mcssdk.utils.ThreadHelper;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataMessageHandler implements MessageCallback {

    /**
     * This msgCommand value selects cancel-and-report instead of delivery to the app.
     */
    private final static int COMMAND_NOTIFY = 1;

    @Override
    public void onMessage(final Context context, BaseMode baseMode, final IDataMessageCallBackService iDataMessageCallBackService) {
        if (baseMode == null) {
            return;
        }
        if (baseMode.getType() == 4103) {
            final DataMessage dataMessage = (DataMessage) baseMode;
            // The callback check gates both paths, so with a null callback even a command-1
            // message cancels nothing and reports nothing.
            if (null != iDataMessageCallBackService) {
                ThreadHelper.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (dataMessage.getMsgCommand() == COMMAND_NOTIFY) {
                            cancelAndReport(context, dataMessage);
                        } else {
                            iDataMessageCallBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }

    /**
     * Without a context neither the system service nor the statistics call is reachable, so the
     * method only logs and returns.
     */
    private void cancelAndReport(Context context, DataMessage dataMessage) {
        if (context == null) {
            Logger2.debug(StringDecoder._se_v1("").intern());
            return;
        }

        Logger2.debug(StringDecoder._se_v1("").intern() + dataMessage.getStatisticsExtra() + StringDecoder._se_v1("").intern()
                + dataMessage.getNotifyID() + StringDecoder._se_v1("").intern() + dataMessage.getTaskID());
        // The cast assumes the service looked up by this name is a NotificationManager.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder._se_v1("").intern());
        // The notification to remove is picked by the notify id carried in the message.
        notificationManager.cancel(dataMessage.getNotifyID());

        // The report is made only after the cancel call has returned.
        reportStatistics(context, dataMessage);
    }

    /**
     * Builds a map with a single entry, from this message's event id to a one-element list holding
     * the message, which is the shape StatisticUtils.statisticEvent takes.
     */
    private void reportStatistics(Context context, DataMessage dataMessage) {
        Map<String, List<DataMessage>> lists_private_message = new HashMap<>();
        List<DataMessage> message_private = new ArrayList<>();
        message_private.add(dataMessage);
        lists_private_message.put(dataMessage.getEventId(), message_private);
        StatisticUtils.statisticEvent(context, lists_private_message);
    }
}

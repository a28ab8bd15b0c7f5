/*
 * Wraps one received DataMessage in a single-entry map keyed by the event name and passes it to
 * StatisticUtils.statisticEvent, which broadcasts it.
 */
package com.heytap.mcssdk.message;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reports that a data message was received. */
public class MessageHandler {
    public static void handle(Context context, String event, DataMessage message) {
        // A null context or a null message reports nothing.
        if (context == null || message == null) {
            return;
        }
        Map<String, List<DataMessage>> events = new HashMap<>();
        List<DataMessage> messages = new ArrayList<>();
        messages.add(message);
        events.put(event, messages);
        StatisticUtils.statisticEvent(context, events);
    }
}

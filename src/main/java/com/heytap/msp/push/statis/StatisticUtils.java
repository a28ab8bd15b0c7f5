/*
 * Flattens a map of event names to message lists into a JSON array with one object per message,
 * then sends the array's text as the "events" extra of a broadcast with the statistic action. It
 * returns true once the broadcast is sent, and false when the context or map is null or empty or
 * when building the JSON fails.
 */
package com.heytap.msp.push.statis;

import android.content.Context;
import android.content.Intent;

import com.heytap.msp.push.mode.DataMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** Sends message events (received, notification cancelled) to the push service as a broadcast. */
public class StatisticUtils {
    public static final String ACTION_STATISTIC = "com.heytap.mcssdk.action.STATISTIC";
    public static final String EXTRA_EVENTS = "events";

    public static boolean statisticEvent(Context context, Map<String, List<DataMessage>> events) {
        // Only an empty map is rejected, so a map whose lists are all empty still broadcasts "[]"
        // and returns true.
        if (context == null || events == null || events.isEmpty()) {
            return false;
        }
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<String, List<DataMessage>> entry : events.entrySet()) {
                for (DataMessage message : entry.getValue()) {
                    // For example, {"received": [m1, m2]} gives two objects, both with event
                    // "received" and each with its own message's ids.
                    JSONObject item = new JSONObject();
                    item.put("event", entry.getKey());
                    item.put("messageID", message.getMessageID());
                    item.put("taskID", message.getTaskID());
                    item.put("appPackage", message.getAppPackage());
                    item.put("statisticsExtra", message.getStatisticsExtra());
                    array.put(item);
                }
            }
        } catch (JSONException e) {
            // A JSON failure drops the whole batch, so nothing is sent, not even the items already
            // built.
            return false;
        }
        Intent intent = new Intent(ACTION_STATISTIC);
        intent.putExtra(EXTRA_EVENTS, array.toString());
        context.sendBroadcast(intent);
        return true;
    }
}

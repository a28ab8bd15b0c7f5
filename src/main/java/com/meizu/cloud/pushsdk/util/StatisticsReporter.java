/*
 * Each public method names an event and passes the message identifiers to report. report builds
 * the parameter map on the caller's thread and posts it to the statistics path on CachedExecutor,
 * logging only whether the request succeeded. Calls return at once; the caller gets no result and
 * nothing is retried.
 */
package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.networking.http.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/** Uploads one statistics event per message state (arrived, clicked, received, ...) to the statistics path. */
public class StatisticsReporter {
    static final String STATS_PATH = "stats";

    private static void report(final Context context, final String event, String packageName, String deviceId,
                               String taskId, String seqId, String pushTimestamp, long delay) {
        // LinkedHashMap keeps the order in which params are put and accepts nulls, so the null
        // seqId and pushTimestamp from reportTimeDisplay stay in the map as null entries.
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("event", event);
        params.put("package", packageName);
        params.put("deviceId", deviceId);
        params.put("taskId", taskId);
        params.put("seqId", seqId);
        params.put("pushTimestamp", pushTimestamp);
        // Sent as decimal text; the received and install events pass 0.
        params.put("delay", String.valueOf(delay));
        // The network request runs on the executor, so a caller on the main thread is not blocked;
        // the map is complete before the task is queued.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // execute blocks this worker thread until the response arrives; the outcome only
                // goes to the log.
                HttpRequest<String> result = NetworkClient.post(STATS_PATH).addParams(params).build().execute();
                DebugLogger.i("StatisticsReporter", event + " " + result.isSuccess());
            }
        });
    }

    public static void reportArrived(Context context, String packageName, String deviceId, String taskId,
                                     String seqId, String pushTimestamp, long delay) {
        report(context, "arrived", packageName, deviceId, taskId, seqId, pushTimestamp, delay);
    }

    public static void reportClicked(Context context, String packageName, String deviceId, String taskId,
                                     String seqId, String pushTimestamp, long delay) {
        report(context, "clicked", packageName, deviceId, taskId, seqId, pushTimestamp, delay);
    }

    public static void reportThroughMessageReceived(Context context, String packageName, String deviceId,
                                                    String taskId, String seqId, String pushTimestamp) {
        report(context, "through_received", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportInstallAdvertisement(Context context, String packageName, String deviceId,
                                                  String taskId, String seqId, String pushTimestamp) {
        report(context, "ad_installed", packageName, deviceId, taskId, seqId, pushTimestamp, 0);
    }

    public static void reportTimeDisplay(Context context, String packageName, int code, String taskId, String deviceId) {
        // The code becomes part of the event name, e.g. 3 gives time_display_3. The taskId and
        // deviceId parameters come in the reverse order from the other methods.
        report(context, "time_display_" + code, packageName, deviceId, taskId, null, null, 0);
    }
}

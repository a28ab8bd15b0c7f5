/*
 * Keeps each module's last JSON answer as text in private preferences under the module name and
 * compares fresh answers with it. execute parses the stored text into a map, queues the network
 * call and returns that map without waiting. The map is empty when nothing is stored or the text
 * fails to parse. On the queue, a non-200 answer goes to onError with its body text and any thrown
 * exception goes to onException. A 200 answer is parsed, diffed against the map read before
 * queueing, stored and passed to onResponse.
 */
package com.getui.gtc.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.net.HttpClientHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Hands back the module's cached config at once, then posts the request on the schedule queue; a JSON object
 * answer replaces the cache and goes to the callback with the entries that changed.
 */
public final class RequestExecutor {
    private static final String PREFS = "gtc_module_config";

    public static Map<String, String> execute(Context context, final HttpRequest request) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // String.valueOf turns a null module name into the key text "null" instead of throwing.
        String stored = prefs.getString(String.valueOf(request.moduleName), null);
        Map<String, String> map = new HashMap<>();
        try {
            map = stored == null ? map : toMap(stored);
        } catch (JSONException ignored) {
        }
        final Map<String, String> cached = map;
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public void run() {
                try {
                    Response response = HttpClientHolder.client.newCall(new Request.Builder().url(request.url)
                            .body(RequestBody.create(MediaType.parse("application/json"), request.body)).build()).execute();
                    String text = response.body().string();
                    if (response.code != 200) {
                        request.callback.onError(text);
                        return;
                    }
                    Map<String, String> all = toMap(text);
                    Map<String, String> changed = new HashMap<>();
                    for (Map.Entry<String, String> e : all.entrySet()) {
                        // Only added or altered keys count, and a key dropped from the answer is
                        // not reported. For example, cached {a=1,b=2} and answer {a=1,c=3} give
                        // changed {c=3}.
                        if (!e.getValue().equals(cached.get(e.getKey()))) {
                            changed.put(e.getKey(), e.getValue());
                        }
                    }
                    // The text is stored before the callback runs. An answer that isn't a JSON
                    // object threw in toMap above and is never stored.
                    prefs.edit().putString(String.valueOf(request.moduleName), text).apply();
                    request.callback.onResponse(changed.isEmpty() ? null : changed, all);
                } catch (Exception e) {
                    request.callback.onException(e);
                }
            }
        });
        return cached;
    }

    private static Map<String, String> toMap(String json) throws JSONException {
        Map<String, String> map = new HashMap<>();
        JSONObject object = new JSONObject(json);
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, object.getString(key));
        }
        return map;
    }
}

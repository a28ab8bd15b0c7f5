/*
 * Keeps each key's config as JSON object text in one private preferences file and its last fetch
 * time in a second file, under the same key. getConfig returns the stored map at once. When
 * nothing is stored or the map has expired, it also queues a request built from the SdkConfig
 * through RequestExecutor. That request's callback later stamps the fetch time and, if anything
 * changed, writes the whole map through setConfig, which tells the ListenerRegistry before the
 * SdkConfig's own callback runs. Reads and writes of the config file are serialized on the
 * singleton.
 */
package com.getui.gtc.dyc;

import android.content.Context;
import android.content.SharedPreferences;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.request.ConfigCallback;
import com.getui.gtc.request.HttpRequest;
import com.getui.gtc.request.RequestExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The dynamic configs, one string map per key, kept in private preferences. getConfig hands back the stored map
 * and, when it is older than the SdkConfig's expiry, fetches a new one from its server URL; a change is stored
 * and told to the registered listeners and to the SdkConfig's own listener.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private static final String PREFS = "gtc_dyc_configs";
    private static final String TIMES = "gtc_dyc_fetch_times";

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(String name) {
        return GtcProvider.context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public synchronized Map<String, Map<String, String>> getAllConfigs() {
        Map<String, Map<String, String>> all = new HashMap<>();
        for (String key : prefs(PREFS).getAll().keySet()) {
            all.put(key, getConfigByKey(key));
        }
        return all;
    }

    /**
     * Yields null when nothing is stored or when the text or any value fails to read, so a partly
     * bad entry gives no map at all.
     */
    public synchronized Map<String, String> getConfigByKey(String key) {
        String json = prefs(PREFS).getString(key, null);
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, object.getString(k));
            }
        } catch (JSONException e) {
            return null;
        }
        return map;
    }

    public void setConfig(String key, Map<String, String> value) {
        // Only the write holds the lock, and listeners run after it is released, so a slow
        // listener doesn't block other readers and writers.
        synchronized (this) {
            prefs(PREFS).edit().putString(key, new JSONObject(value).toString()).apply();
        }
        ListenerRegistry.getInstance().notifyChanged(key, value);
    }

    public Map<String, String> getConfig(final SdkConfig sdkConfig) {
        final String key = sdkConfig.getTag();
        Map<String, String> stored = getConfigByKey(key);
        // A never-fetched key reads 0 and counts as expired. With a one-hour expiry, a map fetched
        // 30 minutes ago is returned as is, while one fetched 61 minutes ago is returned and
        // refetched.
        long fetched = prefs(TIMES).getLong(key, 0);
        if (stored != null && System.currentTimeMillis() - fetched < sdkConfig.getExpireMillis()) {
            return stored;
        }
        HttpRequest request = new HttpRequest.HttpRequestBuilder().url(sdkConfig.getServerUrl()).moduleName(key)
                .appId(sdkConfig.getAppId()).version(sdkConfig.getChannel()).build().callback(new ConfigCallback() {
                    @Override
                    public void onResponse(Map<String, String> changed, Map<String, String> all) {
                        // The time is stamped on every answer, changed or not, so an unchanged
                        // answer still restarts the expiry window.
                        prefs(TIMES).edit().putLong(key, System.currentTimeMillis()).apply();
                        if (changed == null) {
                            return;
                        }
                        setConfig(key, all);
                        if (sdkConfig.getCallback() != null) {
                            sdkConfig.getCallback().onConfigChanged(key, all);
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }

                    @Override
                    public void onException(Exception e) {
                    }
                }).prepare();
        RequestExecutor.execute(GtcProvider.context(), request);
        return stored;
    }
}

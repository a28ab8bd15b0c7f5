/*
 * Requests one config value from a server chosen through ServerManager, either on the calling
 * thread or as a queued task with a callback. fetchConfig builds a JSON body whose data object
 * holds the app id, optional DIM values and fixed client fields. It posts this through the shared
 * client, with a crypto interceptor keyed by the client's app secret and key, and returns one
 * string from the response's data object. After an IOException it asks ServerManager for another
 * server and tries again; other failures propagate.
 */
package com.getui.gtc.net;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.PtRASCryptoInterceptor;
import com.getui.gtc.base.util.ScheduleQueue;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.util.log.Logger2;

import java.io.IOException;

import org.json.JSONObject;

public final class ConfigFetcher {

    public interface ConfigCallback {
        void onConfig(String result);
    }

    public static String fetchConfig(String appId) throws Exception {
        // The same key names the data object in both the request and the response.
        String dataKey = StringDecoder._se_v1("").intern();
        while (true) {
            String serverKey = StringDecoder._se_v1("").intern();
            // Reread on every pass, so after a successful switch the next attempt builds its URL
            // from the new server.
            String server = ServerManager.getServer(serverKey);
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                JSONObject dataJson = new JSONObject();
                requestJson.put(dataKey, dataJson);
                boolean empty = TextUtils.isEmpty(appId);
                String idKey = StringDecoder._se_v1("").intern();
                // A null or empty app id is left out of the request; the same key is read back
                // from the response on success.
                if (!empty) {
                    dataJson.put(idKey, appId);
                }
                DimConfigLoader.SingletonHolder.getInstance();
                // Each DIM lookup may fall back to an expired cached value; a null or empty result
                // leaves its field out of the data object.
                DimRequest dimRequest = new DimRequest.Builder().key(StringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                String str2 = (String) DimManager.getInstance().get(dimRequest);
                if (!TextUtils.isEmpty(str2)) {
                    dataJson.put(StringDecoder._se_v1("").intern(), str2);
                }
                dataJson.put(StringDecoder._se_v1("").intern(), ClientIdManager.appId);
                dataJson.put(StringDecoder._se_v1("").intern(), GtcProvider.context().getPackageName());
                dataJson.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                DimConfigLoader.SingletonHolder.getInstance();
                dimRequest = new DimRequest.Builder().key(StringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                String str3 = (String) DimManager.getInstance().get(dimRequest);
                if (!TextUtils.isEmpty(str3)) {
                    dataJson.put(StringDecoder._se_v1("").intern(), str3);
                }
                DimConfigLoader.SingletonHolder.getInstance();
                dimRequest = new DimRequest.Builder().key(StringDecoder._se_v1("").intern()).useExpiredCacheForReserve(true).build();
                String str4 = (String) DimManager.getInstance().get(dimRequest);
                if (!TextUtils.isEmpty(str4)) {
                    dataJson.put(StringDecoder._se_v1("").intern(), str4);
                }
                String body = requestJson.toString();
                Request request = new Request.Builder().url(String.format(StringDecoder._se_v1("").intern(), server)).method(StringDecoder._se_v1("").intern()).body(RequestBody.create(MediaType.parse(StringDecoder._se_v1("").intern()), body)).cryptInterceptor(new PtRASCryptoInterceptor(ClientIdManager.appSecret, ClientIdManager.appKey)).tag(StringDecoder._se_v1("").intern()).build();
                // Runs synchronously; when offline, the shared client's interceptor throws
                // IllegalStateException, which is not an IOException and so is rethrown below.
                String responseBody = HttpClientHolder.client.newCall(request).execute().body().string();
                JSONObject responseJson = new JSONObject(responseBody);
                int code = responseJson.getInt(StringDecoder._se_v1("").intern());
                String message = responseJson.getString(StringDecoder._se_v1("").intern());
                // A nonzero code becomes an exception carrying the server's message; like a
                // missing field or an unparsable body, it is not an IOException, so no other
                // server is tried.
                if (code != 0) {
                    throw new Exception(message);
                }
                return responseJson.getJSONObject(dataKey).getString(idKey);
            } catch (Throwable th) {
                // Loops again only for an IOException that switchServer confirms by returning
                // true; otherwise the throwable reaches the caller.
                if ((th instanceof IOException) && ServerManager.switchServer(serverKey, server)) {
                    Logger2.warn(new StringBuilder(StringDecoder._se_v1("").intern()).append(server).append(StringDecoder._se_v1("").intern()).append(ServerManager.getServer(serverKey)).toString());
                } else {
                    throw th;
                }
            }
        }
    }

    /**
     * Returns at once, and the fetch runs later on the ScheduleQueue instance. Failures are only
     * logged with their message and the callback is not called, while a null callback simply drops
     * the result.
     */
    public static void fetchConfigAsync(String appId, ConfigCallback configCallback) {
        ScheduleQueue.getInstance().addSchedule(new Runnable() {
            @Override
            public final void run() {
                try {
                    String fetchConfig = ConfigFetcher.fetchConfig(appId);
                    if (configCallback != null) {
                        configCallback.onConfig(fetchConfig);
                    }
                } catch (Throwable th) {
                    Logger2.warn(new StringBuilder(StringDecoder._se_v1("").intern()).append(th.getMessage()).toString());
                }
            }
        });
    }
}

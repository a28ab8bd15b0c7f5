/*
 * Sends a status report of a given type to a server picked through ServerManager, and tries other
 * servers after I/O failures. The JSON body carries a fixed field, the type as a string, the
 * client id and the encoded content. It is encrypted by an interceptor keyed with the client's app
 * secret and key.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.http.MediaType;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.crypt.GtRASCryptoInterceptor;
import com.getui.gtc.base.util.io.IOUtils;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.util.log.Logger2;

import java.io.IOException;

import org.json.JSONObject;

public final class ReportSender {
    public static void reportStatus(String content, int type) throws Exception {
        String logPrefix = StringDecoder._se_v1("").intern();
        while (true) {
            String serverKey = StringDecoder._se_v1("").intern();
            String server = ServerManager.getServer(serverKey);
            try {
                // The content is converted with the platform default charset before IOUtils
                // encodes it; a null content throws here and, not being an IOException, is
                // rethrown.
                Request request = new Request.Builder().url(String.format(StringDecoder._se_v1("").intern(), server)).method(StringDecoder._se_v1("").intern()).body(RequestBody.create(MediaType.parse(StringDecoder._se_v1("").intern()), new JSONObject().put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()).put(StringDecoder._se_v1("").intern(), String.valueOf(type)).put(StringDecoder._se_v1("").intern(), ClientIdManager.clientId).put(StringDecoder._se_v1("").intern(), new String(IOUtils.encode(content.getBytes(), 0), StringDecoder._se_v1("").intern())).toString())).cryptInterceptor(new GtRASCryptoInterceptor(ClientIdManager.appSecret, ClientIdManager.appKey)).tag(new StringBuilder(StringDecoder._se_v1("").intern()).append(type).append(StringDecoder._se_v1("").intern()).toString()).build();
                Logger2.info(new StringBuilder(logPrefix).append(type).append(StringDecoder._se_v1("").intern()).append(content).toString());
                // The response is never read, so any call that completes counts as delivered and
                // the server is confirmed for the key.
                HttpClientHolder.client.newCall(request).execute();
                ServerManager.confirmServer(serverKey, server);
                return;
            } catch (Exception e) {
                Logger2.error(new StringBuilder(logPrefix).append(type).append(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
                // Every failure is logged first; only an IOException for which switchServer
                // succeeds loops to retry with the new server, and anything else reaches the
                // caller.
                if (!(e instanceof IOException) || !ServerManager.switchServer(serverKey, server)) {
                    throw e;
                }
                Logger2.error(new StringBuilder(logPrefix).append(type).append(StringDecoder._se_v1("").intern()).append(server).append(StringDecoder._se_v1("").intern()).append(ServerManager.getServer(serverKey)).toString());
            }
        }
    }
}

/*
 * Opens an HTTPS connection to a URL and prepares it for a request. It installs the socket factory
 * and hostname verifier from the d.b.a helper, sets 10000 ms connect and read timeouts, and sets a
 * user-agent request property built from the context and agentInfo. The connection is returned
 * unconnected, so the caller decides when traffic starts. An empty URL or a non-HTTPS connection
 * yields null.
 */
package com.huawei.hms.framework.network.grs.d.a;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.AppInfoUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class a {
    public static HttpsURLConnection a(String url, Context context, String agentInfo) throws IOException {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        URLConnection openConnection = new URL(url).openConnection();
        String tag = StringDecoder.decode("").intern();
        if (openConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
            try {
                // An IllegalArgumentException here is only logged, and the connection keeps
                // whatever factory or verifier it had. The AssertionError that the helper throws
                // when it cannot build the factory is an Error, so it passes through this catch.
                httpsURLConnection.setSSLSocketFactory(com.huawei.hms.framework.network.grs.d.b.a.a(context));
                httpsURLConnection.setHostnameVerifier(com.huawei.hms.framework.network.grs.d.b.a.a());
            } catch (IllegalArgumentException unused) {
                Logger.w(tag, StringDecoder.decode("").intern());
            }
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setReadTimeout(10000);
            String userAgent = AppInfoUtils.getUserAgent(context, StringDecoder.decode("").intern(), agentInfo);
            Logger.d(tag, StringDecoder.decode("").intern() + userAgent);
            httpsURLConnection.setRequestProperty(StringDecoder.decode("").intern(), userAgent);
            return httpsURLConnection;
        }
        Logger.w(tag, StringDecoder.decode("").intern());
        return null;
    }
}

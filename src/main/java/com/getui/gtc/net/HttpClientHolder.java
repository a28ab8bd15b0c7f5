/*
 * Holds one shared HTTP client, built when the class first loads, which the other network files
 * use for their requests. Its interceptors log each call and stop it while the device reports no
 * network.
 */
package com.getui.gtc.net;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.util.log.Logger2;

import java.io.IOException;

public final class HttpClientHolder {
    public static GtHttpClient client = new GtHttpClient.Builder().addInterceptor(new LoggerInterceptor(Logger2.Holder.getInstance().logger)).addInterceptor(new Interceptor() {
        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            // Offline calls fail with IllegalStateException rather than IOException, so callers
            // that switch servers only on IOException rethrow it.
            if (NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                return chain.proceed(chain.request());
            }
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
    }).build();
}

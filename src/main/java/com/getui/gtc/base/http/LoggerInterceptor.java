/*
 * Logs the method, URL and tag at debug level, then passes the request on unchanged, then logs the
 * URL and status code of the answer. If proceed throws, only the first line is written and the
 * exception passes through.
 */
package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/** Logs each request and the status of its answer. */
public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.d(request.method + " " + request.url() + " " + request.tag);
        Response response = chain.proceed(request);
        logger.d(request.url() + " -> " + response.code);
        return response;
    }
}

/*
 * Describes one HTTP call put together through a chained Builder. newBuilder copies every field
 * into a new Builder, so interceptors derive a changed request and leave the original as it was.
 */
package com.getui.gtc.base.http;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    private final String url;
    public final String method;
    public final RequestBody body;
    public final Interceptor cryptInterceptor;
    public final String tag;
    /**
     * This is the Builder's map itself. newBuilder copies it, so headers added to a derived
     * builder leave this request unchanged.
     */
    public final Map<String, String> headers;

    private Request(Builder b) {
        url = b.url;
        body = b.body;
        // With no method and a body, the method is POST. With no method and no body, it is GET. A
        // method that is set explicitly is kept, even GET with a body.
        method = TextUtils.isEmpty(b.method) ? (b.body != null ? "POST" : "GET") : b.method;
        cryptInterceptor = b.cryptInterceptor;
        tag = b.tag;
        headers = b.headers;
    }

    public String url() {
        return url;
    }

    public Builder newBuilder() {
        // The resolved method is passed along, so a derived request keeps POST even if its body is
        // later set to null.
        Builder b = new Builder().url(url).method(method).body(body).cryptInterceptor(cryptInterceptor).tag(tag);
        b.headers.putAll(headers);
        return b;
    }

    public static final class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private Interceptor cryptInterceptor;
        private String tag;
        private final Map<String, String> headers = new LinkedHashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder cryptInterceptor(Interceptor interceptor) {
            this.cryptInterceptor = interceptor;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder header(String name, String value) {
            // A second value for the same name replaces the first, and the LinkedHashMap keeps the
            // order in which names were first added.
            headers.put(name, value);
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}

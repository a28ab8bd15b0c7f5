/*
 * Wraps an OkHttp Request so callers see Request2, RequestBody2 and RequestBuilder instead of
 * OkHttp types. newBuilder starts from a copy of the request, and build wraps the result again,
 * leaving the original request unchanged.
 */
package unnamed;

import okhttp3.HttpUrl;
import okhttp3.Request;

// An HTTP request, handed on to OkHttp's Request.
public final class Request2 {
    public final Request delegate;

    public Request2(Request delegate) {
        this.delegate = delegate;
    }

    public HttpUrl url() {
        return delegate.url();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    public RequestBody2 body() {
        // Null when the request has no body; otherwise a new wrapper is made on each call.
        return delegate.body() == null ? null : new RequestBody2(delegate.body());
    }

    public RequestBuilder newBuilder() {
        return new RequestBuilder(delegate.newBuilder());
    }

    public static final class RequestBuilder {
        public final Request.Builder delegate;

        public RequestBuilder(Request.Builder delegate) {
            this.delegate = delegate;
        }

        /**
         * Replaces any existing values of this header rather than adding another.
         */
        public RequestBuilder header(String name, String value) {
            delegate.header(name, value);
            return this;
        }

        public RequestBuilder removeHeader(String name) {
            delegate.removeHeader(name);
            return this;
        }

        public Request2 build() {
            return new Request2(delegate.build());
        }
    }
}

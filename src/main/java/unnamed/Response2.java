/*
 * Wraps an OkHttp Response together with the internal exchange that carried it, read through
 * OkHttp's Internal hook when the wrapper is built. ResponseBuilder rebuilds from a copy of the
 * response, and request, headers and body can be swapped. Call initExchange before build if the
 * new response should carry an exchange, because the constructor looks the exchange up again from
 * the built response.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Internal;

// An HTTP response, handed on to OkHttp's Response; exchange is the one that carried it.
public final class Response2 {
    public final Response delegate;
    public final Exchange exchange;

    public Response2(Response delegate) {
        this.delegate = delegate;
        // Null when the response was built without an exchange attached, and this.exchange then
        // stays null as well.
        okhttp3.internal.connection.Exchange exchange = Internal.instance.exchange(delegate);
        this.exchange = exchange == null ? null : new Exchange(exchange);
    }

    public int code() {
        return delegate.code();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    /**
     * A new wrapper on each call.
     */
    public Headers2 headers() {
        return new Headers2(delegate.headers());
    }

    public ResponseBody body() {
        return delegate.body();
    }

    public ResponseBuilder newBuilder() {
        return new ResponseBuilder(delegate.newBuilder(), delegate.code());
    }

    public static final class ResponseBuilder {
        public final Response.Builder delegate;
        public int code;

        public ResponseBuilder(Response.Builder delegate, int code) {
            this.delegate = delegate;
            this.code = code;
        }

        public ResponseBuilder request(Request2 request) {
            delegate.request(request.delegate);
            return this;
        }

        public ResponseBuilder headers(Headers2 headers) {
            delegate.headers(headers.delegate);
            return this;
        }

        public ResponseBuilder body(ResponseBody body) {
            delegate.body(body);
            return this;
        }

        public void initExchange(Exchange exchange) {
            Internal.instance.initExchange(delegate, exchange.delegate);
        }

        public Response2 build() {
            return new Response2(delegate.build());
        }
    }
}

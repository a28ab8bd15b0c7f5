/*
 * Builds a new OkHttp client for each call from the HttpClient wrapper's settings and returns that
 * client's call wrapped in Call2. Wrapper types are unwrapped through their delegate fields, and
 * each Interceptor2 is turned into an OkHttp interceptor by adapt, which rewraps the request and
 * response on every hop. The client's application interceptors run first. Next comes the
 * BridgeInterceptor built over the client's cookie jar, as the first network interceptor, and then
 * the client's own network interceptors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

// Makes the calls of an HttpClient: an OkHttp client with the same settings runs them, with the client's
// interceptors, and the BridgeInterceptor over the client's cookie jar ahead of its network interceptors.
public final class CallFactory {
    private CallFactory() {
    }

    public static Call2 newRealCall(final HttpClient client, Request2 request, boolean forWebSocket) {
        // All timeouts and the ping interval are passed in milliseconds. The event listener
        // factory wraps each OkHttp call in Call2 before asking the client's factory, then unwraps
        // the listener that factory returns.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(client.dispatcher.delegate)
                .proxy(client.proxy)
                .protocols(client.protocols)
                .proxySelector(client.proxySelector)
                .cookieJar(client.cookieJar)
                .cache(client.cache == null ? null : client.cache.delegate)
                .socketFactory(client.socketFactory)
                .hostnameVerifier(client.hostnameVerifier)
                .certificatePinner(client.certificatePinner.delegate)
                .proxyAuthenticator(client.proxyAuthenticator.delegate)
                .authenticator(client.authenticator.delegate)
                .connectionPool(client.connectionPool.delegate)
                .dns(client.dns.delegate)
                .followSslRedirects(client.followSslRedirects)
                .followRedirects(client.followRedirects)
                .retryOnConnectionFailure(client.retryOnConnectionFailure)
                .callTimeout(client.callTimeoutMillis, TimeUnit.MILLISECONDS)
                .connectTimeout(client.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(client.readTimeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(client.writeTimeoutMillis, TimeUnit.MILLISECONDS)
                .pingInterval(client.pingIntervalMillis, TimeUnit.MILLISECONDS)
                .eventListenerFactory(call -> client.eventListenerFactory.create(new Call2(call)).delegate);
        // OkHttp takes its own ConnectionSpec objects, so each wrapper is unwrapped, keeping the
        // client's order.
        List<okhttp3.ConnectionSpec> specs = new ArrayList<>();
        for (ConnectionSpec spec : client.connectionSpecs) {
            specs.add(spec.delegate);
        }
        builder.connectionSpecs(specs);
        // The custom TLS socket factory is set only when a trust manager is known as well, because
        // OkHttp takes the two together; otherwise the builder keeps its default TLS setup.
        if (client.sslSocketFactory != null && client.certificateChainCleaner != null
                && client.certificateChainCleaner.trustManager != null) {
            builder.sslSocketFactory(client.sslSocketFactory, client.certificateChainCleaner.trustManager);
        }
        for (Interceptor2 interceptor : client.interceptors) {
            builder.addInterceptor(adapt(interceptor));
        }
        // Being the first network interceptor, the bridge hands its request on to the client's
        // network interceptors.
        builder.addNetworkInterceptor(adapt(new BridgeInterceptor(client.cookieJar)));
        for (Interceptor2 interceptor : client.networkInterceptors) {
            builder.addNetworkInterceptor(adapt(interceptor));
        }
        // The new client shares the dispatcher, connection pool and cache of the others, because
        // the same delegate objects are passed in.
        return new Call2(builder.build().newCall(request.delegate));
    }

    private static Interceptor adapt(final Interceptor2 interceptor) {
        // Each time OkHttp runs the interceptor, a Chain is made that wraps the request as
        // Request2 and proceeds by unwrapping it again; the Response2 that the interceptor returns
        // is unwrapped for OkHttp.
        return chain -> interceptor.intercept(new Interceptor2.Chain() {
            @Override
            public Request2 request() {
                return new Request2(chain.request());
            }

            @Override
            public Response2 proceed(Request2 request) throws java.io.IOException {
                return new Response2(chain.proceed(request.delegate));
            }
        }).delegate;
    }
}

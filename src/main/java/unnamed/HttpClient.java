/*
 * Holds an immutable HTTP client configuration copied from a Builder and creates calls from it
 * through CallFactory.newRealCall. The Builder starts from defaults: HTTP/2 and HTTP/1.1, a modern
 * TLS spec plus cleartext, 10-second connect, read and write timeouts, no call timeout, no
 * cookies, and redirects followed. Its three timeout setters or public fields can change these
 * before build. The constructor copies each setting and passes the interceptor lists through
 * Util.immutableList. When no SSL socket factory was supplied but some connection spec needs TLS,
 * it builds one from the platform trust manager together with a matching certificate chain
 * cleaner. The static initializer installs an InternalBridge that forwards to members of header
 * builders, responses, connection specs, addresses and connection pools.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.net.Proxy;
import java.net.ProxySelector;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.CookieJar;
import okhttp3.Protocol;
import okhttp3.internal.Util;
import okhttp3.internal.platform.Platform;

/**
 * HTTP 请求客户端
 * */
public class HttpClient implements Cloneable {
    /**
     * Immutable and shared by every Builder that does not replace its protocols list.
     */
    public static final List<Protocol> DEFAULT_PROTOCOLS = Util.immutableList(new Protocol[]{Protocol.HTTP_2, Protocol.HTTP_1_1});
    /**
     * Assigned in the static block at the end of the class, which the Builder default below relies
     * on.
     */
    public static final List<ConnectionSpec> CONNECTION_SPECS;
    public final Dispatcher dispatcher;
    @Nullable
    public final Proxy proxy;
    public final List<Protocol> protocols;
    public final List<ConnectionSpec> connectionSpecs;
    public final List<Interceptor2> interceptors;
    public final List<Interceptor2> networkInterceptors;
    public final EventListener.Factory eventListenerFactory;
    public final ProxySelector proxySelector;
    public final CookieJar cookieJar;
    @Nullable public final Cache cache;
    public final SocketFactory socketFactory;
    public final SSLSocketFactory sslSocketFactory;
    public final CertificateChainCleaner certificateChainCleaner;
    public final HostnameVerifier hostnameVerifier;
    public final CertificatePinner certificatePinner;
    public final Authenticator proxyAuthenticator;
    public final Authenticator authenticator;
    public final ConnectionPool connectionPool;
    public final Dns dns;
    public final boolean followSslRedirects;
    public final boolean followRedirects;
    public final boolean retryOnConnectionFailure;
    /**
     * All timeouts are in milliseconds. callTimeoutMillis and pingIntervalMillis default to 0, and
     * the other three default to 10000.
     */
    public final int callTimeoutMillis;
    public final int connectTimeoutMillis;
    public final int readTimeoutMillis;
    public final int writeTimeoutMillis;
    public final int pingIntervalMillis;

    /**
     * Uses every Builder default unchanged.
     */
    public HttpClient() {
        this(new Builder());
    }

    public HttpClient(Builder builder) {
        this.dispatcher = builder.dispatcher;
        this.proxy = builder.proxy;
        // protocols and connectionSpecs keep the builder's list references as they are, while the
        // two interceptor lists below go through Util.immutableList.
        this.protocols = builder.protocols;
        this.connectionSpecs = builder.connectionSpecs;
        this.interceptors = Util.immutableList(builder.interceptors);
        this.networkInterceptors = Util.immutableList(builder.networkInterceptors);
        this.eventListenerFactory = builder.eventListenerFactory;
        this.proxySelector = builder.proxySelector;
        this.cookieJar = builder.cookieJar;
        this.cache = builder.cache;
        this.socketFactory = builder.socketFactory;
        Iterator<ConnectionSpec> iterator = this.connectionSpecs.iterator();

        // TLS is needed as soon as one of the connection specs asks for it
        boolean isTLS = false;
        while (iterator.hasNext()) {
            ConnectionSpec spec = iterator.next();
            // At least one spec reporting isTls makes this true. A list with no TLS spec leaves it
            // false, so when no factory was supplied, sslSocketFactory stays null and the chain
            // cleaner comes from the builder.
            isTLS = isTLS || spec.isTls();
        }

        SSLSocketFactory sslSocketFactory = builder.sslSocketFactory;
        // A factory supplied on the builder wins even when no spec needs TLS. It is then paired
        // with the builder's chain cleaner, which may be null.
        if (sslSocketFactory == null && isTLS) {
            X509TrustManager trustManager = Util.platformTrustManager();
            this.sslSocketFactory = createSslSocketFactory(trustManager);
            // Factory and cleaner are derived from the same platform trust manager, which keeps
            // the two consistent.
            this.certificateChainCleaner = CertificateChainCleaner.get(trustManager);
        } else {
            this.sslSocketFactory = sslSocketFactory;
            this.certificateChainCleaner = builder.certificateChainCleaner;
        }

        if (this.sslSocketFactory != null) {
            // Runs whichever way the factory was obtained, and is skipped only when there is none.
            Platform.get().configureSslSocketFactory(this.sslSocketFactory);
        }

        this.hostnameVerifier = builder.hostnameVerifier;

        // The pinner is rebuilt through f with the final chain cleaner, so this line must stay
        // after the SSL block above, which sets that cleaner.
        this.certificatePinner = builder.certificatePinner.f(this.certificateChainCleaner);
        this.proxyAuthenticator = builder.proxyAuthenticator;
        this.authenticator = builder.authenticator;
        this.connectionPool = builder.connectionPool;
        this.dns = builder.dns;
        this.followSslRedirects = builder.followSslRedirects;
        this.followRedirects = builder.followRedirects;
        this.retryOnConnectionFailure = builder.retryOnConnectionFailure;
        this.callTimeoutMillis = builder.callTimeoutMillis;
        this.connectTimeoutMillis = builder.connectTimeoutMillis;
        this.readTimeoutMillis = builder.readTimeoutMillis;
        this.writeTimeoutMillis = builder.writeTimeoutMillis;
        this.pingIntervalMillis = builder.pingIntervalMillis;
        // Null entries are rejected only after every field is set, and the message appends the
        // offending list.
        if (this.interceptors.contains(null)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + this.interceptors);
        } else if (this.networkInterceptors.contains(null)) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern() + this.networkInterceptors);
        }
    }

    /**
     * Initializes the platform SSLContext with no key managers, the given trust manager as its
     * only trust manager, and default randomness. A GeneralSecurityException is rethrown as an
     * AssertionError, with the cause kept.
     */
    public static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = Platform.get().getSSLContext();
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new AssertionError(StringDecoder._se_v1("").intern(), e);
        }
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public int getWriteTimeoutMillis() {
        return writeTimeoutMillis;
    }

    public Authenticator getAuthenticator() {
        return authenticator;
    }

    public int getCallTimeoutMillis() {
        return callTimeoutMillis;
    }

    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }

    public ConnectionPool getConnectionPool() {
        return connectionPool;
    }

    public List<ConnectionSpec> getConnectionSpecs() {
        return connectionSpecs;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public Dns getDns() {
        return dns;
    }

    public EventListener.Factory getEventListenerFactory() {
        return eventListenerFactory;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public boolean getFollowSslRedirects() {
        return followSslRedirects;
    }


    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public List<Interceptor2> getInterceptors() {
        return interceptors;
    }

    @Nullable
    public Cache getCache() {
        return cache;
    }

    public List<Interceptor2> getNetworkInterceptors() {
        return networkInterceptors;
    }

    /**
     * Each request gets a new call that reads this client's settings, and the third argument is
     * always false here.
     */
    public Call2 newCall(Request2 request) {
        return CallFactory.newRealCall(this, request, false);
    }

    public int getPingIntervalMillis() {
        return pingIntervalMillis;
    }

    public List<Protocol> getProtocols() {
        return protocols;
    }

    @Nullable
    public Proxy getProxy() {
        return proxy;
    }

    public Authenticator getProxyAuthenticator() {
        return proxyAuthenticator;
    }

    public ProxySelector getProxySelector() {
        return proxySelector;
    }

    public int getReadTimeoutMillis() {
        return readTimeoutMillis;
    }

    public boolean getRetryOnConnectionFailure() {
        return retryOnConnectionFailure;
    }

    public SocketFactory getSocketFactory() {
        return socketFactory;
    }

    public static final class Builder {
        /**
         * Final but mutable on the builder, so interceptors are added to these lists directly. The
         * client gets them only through Util.immutableList.
         */
        public final List<Interceptor2> interceptors = new ArrayList<>();
        public final List<Interceptor2> networkInterceptors = new ArrayList<>();
        public Dispatcher dispatcher = new Dispatcher();
        @Nullable public Proxy proxy;
        public List<Protocol> protocols = HttpClient.DEFAULT_PROTOCOLS;
        public List<ConnectionSpec> connectionSpecs = HttpClient.CONNECTION_SPECS;
        public EventListener.Factory eventListenerFactory;
        public ProxySelector proxySelector;
        public CookieJar cookieJar;
        @Nullable public Cache cache;
        public SocketFactory socketFactory;
        @Nullable public SSLSocketFactory sslSocketFactory;
        @Nullable public CertificateChainCleaner certificateChainCleaner;
        public HostnameVerifier hostnameVerifier;
        public CertificatePinner certificatePinner;
        public Authenticator proxyAuthenticator;
        public Authenticator authenticator;
        public ConnectionPool connectionPool;
        public Dns dns;
        public boolean followSslRedirects;
        public boolean followRedirects;
        public boolean retryOnConnectionFailure;
        public int callTimeoutMillis;
        public int connectTimeoutMillis;
        public int readTimeoutMillis;
        public int writeTimeoutMillis;
        public int pingIntervalMillis;

        public Builder() {
            // Event listener factory always hands out EventListener.NONE unless replaced.
            this.eventListenerFactory = EventListener.factory(EventListener.NONE);
            this.proxySelector = ProxySelector.getDefault();
            // ProxySelector.getDefault can return null, and NoProxySelector then stands in so the
            // field is never null.
            if (this.proxySelector == null) {
                this.proxySelector = new NoProxySelector();
            }

            this.cookieJar = CookieJar.NO_COOKIES;
            this.socketFactory = SocketFactory.getDefault();
            this.hostnameVerifier = DefaultHostnameVerifier.INSTANCE;
            this.certificatePinner = CertificatePinner.DEFAULT;
            this.proxyAuthenticator = Authenticator.NONE;
            this.authenticator = Authenticator.NONE;
            this.connectionPool = new ConnectionPool();
            this.dns = Dns.SYSTEM;
            this.followSslRedirects = true;
            this.followRedirects = true;
            this.retryOnConnectionFailure = true;
            // 0 for the call timeout and the ping interval, and 10000 ms (10 seconds) for connect,
            // read and write.
            this.callTimeoutMillis = 0;
            this.connectTimeoutMillis = 10000;
            this.readTimeoutMillis = 10000;
            this.writeTimeoutMillis = 10000;
            this.pingIntervalMillis = 0;
        }


        /**
         * Each call makes a new HttpClient from the builder's field values at that moment.
         */
        public HttpClient build() {
            return new HttpClient(this);
        }

        public Builder connectTimeout(long timeout, TimeUnit unit) {
            // Util.checkDuration converts timeout in unit to milliseconds, for example 5 SECONDS
            // gives 5000, and rejects values it cannot store. The name string labels its error.
            this.connectTimeoutMillis = Util.checkDuration(StringDecoder._se_v1("").intern(), timeout, unit);
            return this;
        }

        public Builder readTimeout(long timeout, TimeUnit unit) {
            this.readTimeoutMillis = Util.checkDuration(StringDecoder._se_v1("").intern(), timeout, unit);
            return this;
        }

        public Builder writeTimeout(long timeout, TimeUnit unit) {
            this.writeTimeoutMillis = Util.checkDuration(StringDecoder._se_v1("").intern(), timeout, unit);
            return this;
        }
    }

    static {
        // Runs when the class initializes, so CONNECTION_SPECS is set before any Builder reads it.
        CONNECTION_SPECS = Util.immutableList(new ConnectionSpec[]{ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT});
        // Set when HttpClient initializes. Each bridge method only forwards to the named member of
        // its argument.
        InternalBridge.a = new InternalBridge() {
            @Override
            public void addLenient(Headers2.HeadersBuilder builder, String line) {
                builder.addLenient(line);
            }

            @Override
            public void addLenientPair(Headers2.HeadersBuilder builder, String name, String value) {
                builder.addLenient(name, value);
            }

            @Override
            public void applyToSocket(ConnectionSpec connectionSpec, SSLSocket sslSocket, boolean isTLS) {
                connectionSpec.apply(sslSocket, isTLS);
            }

            @Override
            public int getCode(Response2.ResponseBuilder responseBuilder) {
                // Reads the builder's code field directly rather than through a method.
                return responseBuilder.code;
            }

            @Override
            public boolean isSameAddress(Address a, Address b) {
                // Delegates to equalsNonHost on the first address.
                return a.equalsNonHost(b);
            }

            @Override
            @Nullable
            public Exchange getExchange(Response2 response) {
                return response.exchange;
            }

            @Override
            public void setExchange(Response2.ResponseBuilder responseBuilder, Exchange exchange) {
                // Attaches the exchange through the builder's initExchange instead of assigning
                // it.
                responseBuilder.initExchange(exchange);
            }

            @Override
            public ConnectionPoolCore getPool(ConnectionPool pool) {
                return pool.core;
            }
        };
    }
}

package unnamed;

import javax.net.ssl.SSLSocket;

// A connection's TLS settings, handed on to OkHttp's ConnectionSpec: h modern TLS, j clear text.
public final class ConnectionSpec {
    public static final ConnectionSpec h = new ConnectionSpec(okhttp3.ConnectionSpec.MODERN_TLS);
    public static final ConnectionSpec j = new ConnectionSpec(okhttp3.ConnectionSpec.CLEARTEXT);

    public final okhttp3.ConnectionSpec delegate;

    public ConnectionSpec(okhttp3.ConnectionSpec delegate) {
        this.delegate = delegate;
    }

    public boolean d() {
        return delegate.isTls();
    }

    public void a(SSLSocket socket, boolean isFallback) {
        HttpUtil.internal().apply(delegate, socket, isFallback);
    }
}

/*
 * Wraps an OkHttp ConnectionSpec. apply goes through HttpUtil's internal access so that OkHttp
 * sets a socket's enabled protocols and cipher suites from the spec.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

// A connection's TLS settings, handed on to OkHttp's ConnectionSpec: MODERN_TLS and CLEARTEXT.
public final class ConnectionSpec {
    public static final ConnectionSpec MODERN_TLS = new ConnectionSpec(okhttp3.ConnectionSpec.MODERN_TLS);
    public static final ConnectionSpec CLEARTEXT = new ConnectionSpec(okhttp3.ConnectionSpec.CLEARTEXT);

    public final okhttp3.ConnectionSpec delegate;

    public ConnectionSpec(okhttp3.ConnectionSpec delegate) {
        this.delegate = delegate;
    }

    /**
     * CLEARTEXT gives false and MODERN_TLS gives true.
     */
    public boolean isTls() {
        return delegate.isTls();
    }

    public void apply(SSLSocket socket, boolean isFallback) {
        HttpUtil.internal().apply(delegate, socket, isFallback);
    }
}

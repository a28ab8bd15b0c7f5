package unnamed;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

// The TLS platform, handed on to OkHttp's Platform: l() the current one, m() a new SSL context.
public final class Platform {
    private final okhttp3.internal.platform.Platform delegate;

    private Platform(okhttp3.internal.platform.Platform delegate) {
        this.delegate = delegate;
    }

    public static Platform l() {
        return new Platform(okhttp3.internal.platform.Platform.get());
    }

    public SSLContext m() {
        return delegate.getSSLContext();
    }

    public void f(SSLSocketFactory socketFactory) {
        delegate.configureSslSocketFactory(socketFactory);
    }
}

package unnamed;

import javax.net.ssl.HostnameVerifier;

import okhttp3.internal.tls.OkHostnameVerifier;

// The client's default host name check, handed on to OkHttp.
public final class DefaultHostnameVerifier {
    public static final HostnameVerifier INSTANCE = OkHostnameVerifier.INSTANCE;

    private DefaultHostnameVerifier() {
    }
}

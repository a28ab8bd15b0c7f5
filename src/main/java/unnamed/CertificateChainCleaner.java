package unnamed;

import javax.net.ssl.X509TrustManager;

// Trims a server's certificate chain to the one that the trust manager trusts, handed on to OkHttp.
public final class CertificateChainCleaner {
    public final okhttp3.internal.tls.CertificateChainCleaner delegate;
    public final X509TrustManager trustManager;

    public CertificateChainCleaner(okhttp3.internal.tls.CertificateChainCleaner delegate, X509TrustManager trustManager) {
        this.delegate = delegate;
        this.trustManager = trustManager;
    }

    public static CertificateChainCleaner get(X509TrustManager trustManager) {
        return new CertificateChainCleaner(okhttp3.internal.tls.CertificateChainCleaner.get(trustManager), trustManager);
    }
}

/*
 * Pairs OkHttp's certificate pinner with a chain cleaner; DEFAULT has no cleaner.
 */
package unnamed;

// The client's certificate pins, handed on to OkHttp's CertificatePinner; DEFAULT pins nothing.
public final class CertificatePinner {
    public static final CertificatePinner DEFAULT = new CertificatePinner(okhttp3.CertificatePinner.DEFAULT, null);

    public final okhttp3.CertificatePinner delegate;
    public final CertificateChainCleaner chainCleaner;

    public CertificatePinner(okhttp3.CertificatePinner delegate, CertificateChainCleaner chainCleaner) {
        this.delegate = delegate;
        this.chainCleaner = chainCleaner;
    }

    /**
     * Compares cleaners by reference and returns this when they are the same. Otherwise it returns
     * a copy with the same pins and the new cleaner, leaving this one unchanged.
     */
    public CertificatePinner f(CertificateChainCleaner cleaner) {
        return cleaner == chainCleaner ? this : new CertificatePinner(delegate, cleaner);
    }
}

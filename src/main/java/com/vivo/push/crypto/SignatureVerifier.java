/*
 * Keeps one CertificateSigner, built from the context of the first getInstance call, and hands it
 * out as the Signer.
 */
package com.vivo.push.crypto;

import android.content.Context;

/** Holds the client's signer. */
public final class SignatureVerifier {
    private static SignatureVerifier instance;
    private final Signer signer;

    private SignatureVerifier(Context context) {
        this.signer = new CertificateSigner(context);
    }

    /**
     * Contexts passed on later calls are ignored.
     */
    public static synchronized SignatureVerifier getInstance(Context context) {
        if (instance == null) {
            instance = new SignatureVerifier(context);
        }
        return instance;
    }

    public Signer getVerifier() {
        return this.signer;
    }
}

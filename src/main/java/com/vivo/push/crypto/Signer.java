/*
 * Signs text, exposes a public key and checks a signature over data against a key.
 */
package com.vivo.push.crypto;

import java.security.PublicKey;

public interface Signer {
    String sign(String content);

    PublicKey getPublicKey();

    boolean verify(byte[] data, PublicKey key, byte[] signature);
}

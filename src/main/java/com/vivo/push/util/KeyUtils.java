/*
 * Converts a Base64 text of an X.509-encoded RSA public key into a PublicKey, giving null on bad
 * input. Signature checks are handed to the verifier from SignatureVerifier, which is obtained
 * with PushClient's context.
 */
package com.vivo.push.util;

import android.util.Base64;

import com.vivo.push.PushClient;
import com.vivo.push.crypto.SignatureVerifier;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public final class KeyUtils {
    private KeyUtils() {
    }

    public static PublicKey toPublicKey(String base64) {
        try {
            // Base64.DEFAULT tolerates line breaks inside the key text.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
        } catch (Exception e) {
            LogUtil.error("KeyUtils", "bad public key: " + e.getMessage());
            return null;
        }
    }

    public static boolean verify(byte[] data, PublicKey key, byte[] signature) {
        return SignatureVerifier.getInstance(PushClient.getInstance().getContext()).getVerifier().verify(data, key, signature);
    }
}

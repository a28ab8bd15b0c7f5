/*
 * A single decrypt helper; a missing input or any failed step gives null, so callers cannot tell a
 * wrong token from a damaged value.
 */
package com.meizu.cloud.pushsdk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Opens a message's filter value with the app's token: AES under MD5(token) over Base64 text. */
public class TokenUtils {
    public static String resolveToken(String token, String value) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // MD5 yields 16 bytes, so the key is AES-128. ECB uses no IV, so the same token and
            // plaintext give the same ciphertext.
            byte[] key = MessageDigest.getInstance("MD5").digest(token.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(value, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}

package com.meizu.cloud.pushsdk.support;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts one log line with AES under a key derived from the given secret; Base64 text, or null on failure. */
class LogCipher {
    private final String secret;

    LogCipher(String secret) {
        this.secret = secret;
    }

    public String encrypt(byte[] data) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * The key is the first 16 bytes of the SHA-256 digest of the package name's UTF-8 bytes, which
 * makes it an AES-128 key. The same package name always gives the same key. decrypt splits the
 * decoded bytes into a 16-byte IV and the ciphertext.
 */
package com.vivo.push.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Decrypts tokens the push service sends: Base64 of AES/CBC with the IV first, keyed by the app's package. */
public final class StringCipher {
    private final byte[] key;

    private StringCipher(Context context) throws Exception {
        this.key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest(context.getPackageName().getBytes(StandardCharsets.UTF_8)), 16);
    }

    public static StringCipher getInstance(Context context) throws Exception {
        return new StringCipher(context);
    }

    public String decrypt(String text) throws Exception {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 decoded bytes are the IV. For example, 48 decoded bytes give a 16-byte IV
        // and 32 bytes of ciphertext; fewer than 16 bytes throws.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(this.key, "AES"), new IvParameterSpec(data, 0, 16));
        // Decryption starts at offset 16 to skip the IV, and doFinal strips the PKCS5 padding
        // before the bytes are read as UTF-8.
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}

/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding. Both directions go
 * through one helper that builds the cipher from the key and takes the IV from the key's own
 * leading bytes, so data encrypted with a key decrypts with that same key and needs no stored IV.
 */
package com.xiaomi.push;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES (CBC, PKCS5 padding) of the record payloads; the IV is the key's first 16 bytes. */
public final class ga {
    private ga() {
    }

    private static byte[] run(int mode, byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] iv = new byte[16];
        // A key shorter than 16 bytes leaves the rest of the IV zero. AES itself accepts only 16-,
        // 24- or 32-byte keys, and init throws InvalidKeyException for any other length.
        System.arraycopy(key, 0, iv, 0, Math.min(16, key.length));
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        // The cipher adds padding when encrypting and strips it when decrypting. A wrong key or
        // damaged input usually surfaces here as BadPaddingException.
        return cipher.doFinal(data);
    }

    public static byte[] a(byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    /**
     * Ciphertext length is rounded up to the next multiple of 16, and a full block is added when
     * the input is already aligned: 20 bytes become 32, and 16 bytes also become 32.
     */
    public static byte[] b(byte[] key, byte[] data) throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException,
            IllegalBlockSizeException {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }
}

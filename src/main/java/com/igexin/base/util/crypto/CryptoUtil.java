package com.igexin.base.util.crypto;

/**
 * The SDK's symmetric cipher: RC4 with the key's bytes (Rc4.crypt); encrypting and decrypting are the same
 * operation. The other cipher names (CipherUtil, ByteCipher, the other CryptoUtil packages) extend this class.
 */
public class CryptoUtil {
    public static byte[] encrypt(byte[] data, String key) {
        return Rc4.crypt(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] data, String key) {
        return Rc4.crypt(data, key.getBytes());
    }

    public static byte[] decrypt(byte[] data, byte[] key) {
        return Rc4.crypt(data, key);
    }

    public static byte[] process(byte[] data, String key) {
        return Rc4.crypt(data, key.getBytes());
    }
}

/*
 * Implements the RC4 stream cipher: a key check, then key scheduling over a 256-entry permutation,
 * then a keystream XORed byte by byte with the input, so the same call with the same key both
 * encrypts and decrypts.
 */
package com.igexin.base.util.crypto;

import apkmanager.stringen.v1.StringDecoder;

public final class Rc4 {
    private static void swap(int[] s, int i, int j) {
        int temp = s[i];
        s[i] = s[j];
        s[j] = temp;
    }

    /**
     * Accepts keys of 1 to 256 bytes holding at most three bytes equal to 0x0E; a fourth such byte
     * rejects the key.
     */
    public static boolean isValidKey(byte[] data) {
        int keyLen = data.length;
        if (keyLen > 0 && keyLen <= 256) {
            int weakCount = 0;
            for (byte b : data) {
                if (b == 0x0E && ++weakCount > 3) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public static byte[] crypt(byte[] input, byte[] key) {
        if (!isValidKey(key)) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern());
        }
        if (input.length <= 0) {
            throw new IllegalArgumentException(StringDecoder.decode("").intern());
        }

        // Key scheduling
        int[] state = new int[256];
        for (int i = 0; i < 256; i++) {
            state[i] = i;
        }

        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Masking with 0xFF reads the key byte as 0 to 255, so a byte of -1 adds 255; the key
            // repeats, so a 5-byte key supplies key[2] at i = 7.
            j = (j + state[i] + (key[i % key.length] & 0xFF)) % 256;
            swap(state, i, j);
        }

        // Keystream generation, XORed with the input
        int i = 0;
        int k = 0;
        int length = input.length;
        byte[] output = new byte[length];

        for (int index = 0; index < length; index++) {
            i = (i + 1) % 256;
            k = (k + state[i]) % 256;
            swap(state, i, k);
            output[index] = (byte) (input[index] ^ state[(state[i] + state[k]) % 256]);
        }

        return output;
    }
}

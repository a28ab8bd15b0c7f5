package com.igexin.base.crypto;

import com.igexin.base.codec.ByteCodec;

/** Helpers of the dispatcher: Base64 of a body, a salted text digest, and digest comparison. */
public class CryptoHelper {
    public static byte[] encode(byte[] data) {
        return ByteCodec.encode(data);
    }

    public static String encode(String text, String salt) {
        return ByteCodec.encode(text + salt);
    }

    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

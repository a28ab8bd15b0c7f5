package com.igexin.push.extension.mod;

/**
 * Stand-in for the SDK's native security library (a JNI bridge; the .so is not part of this project).
 * The library is not loaded: loadSuccess stays false, and a call of a native method fails as it would without it.
 */
public class SecurityUtils {
    public static boolean loadSuccess = false;
    public static String errorMsg = "";

    public static native byte[] a();

    public static native byte[] b(byte[] secretKey, byte[] payload, byte[] key);

    public static native byte[] c(byte[] secretKey, byte[] key, byte[] data);

    public static native byte[] d(byte[] secretKey);

    public static native byte[] e();

    public static native byte[] f(byte[] sessionKey, byte[] key, byte[] data);

    public static native byte[] g(byte[] sessionKey, byte[] key, byte[] data);

    public static native byte[] h(byte[] sessionKey);

    public static native byte[] i(byte[] data);

    public static native byte[] j();

    public static native byte[] k();

    public static native byte[] l(byte[] key, byte[] payload);

    public static native byte[] m(byte[] data, byte[] signature);
}

/*
 * Converts between an int and its four bytes, most significant byte first.
 */
package com.xiaomi.push;

/** Big-endian int to and from 4 bytes. */
public final class d {
    private d() {
    }

    public static int a(byte[] b) {
        // Masking with 0xff stops sign extension, and only the first four bytes are read; for
        // example {0,0,1,2} gives 258.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    public static byte[] a(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }
}

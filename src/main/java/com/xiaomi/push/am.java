/*
 * String helpers: random ids of letters and digits drawn from SecureRandom, and conversion between
 * strings and UTF-8 bytes.
 */
package com.xiaomi.push;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/** String helpers of the statistics code. */
public final class am {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private am() {
    }

    /** A random id of len letters and digits. */
    public static String a(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Each character is drawn uniformly from the 62 letters and digits. A len of 0 gives
            // an empty string, and a negative len throws when the StringBuilder is created.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String b(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static byte[] c(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}

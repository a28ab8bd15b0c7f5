package com.igexin.base.util;

import java.security.SecureRandom;

public final class RandomUtil {
    private static final SecureRandom random = new SecureRandom();

    private RandomUtil() {
    }

    /** A random positive number of at most {@code digits} decimal digits. */
    public static int getRandomInt(int digits) {
        int bound = 1;
        for (int i = 0; i < digits && bound <= Integer.MAX_VALUE / 10; i++) {
            bound *= 10;
        }
        return random.nextInt(bound - 1) + 1;
    }
}

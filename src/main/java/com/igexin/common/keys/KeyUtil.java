package com.igexin.common.keys;

import com.igexin.base.util.StringUtil;

import java.security.MessageDigest;

/** Derives a cipher key from a seed: the MD5 of the seed (hex for a text seed, raw for a byte seed). */
public class KeyUtil {
    public static String deriveKey(String seed) {
        return StringUtil.getMD5(seed);
    }

    public static byte[] deriveKey(byte[] seed) {
        try {
            return MessageDigest.getInstance("MD5").digest(seed);
        } catch (Exception e) {
            return null;
        }
    }
}

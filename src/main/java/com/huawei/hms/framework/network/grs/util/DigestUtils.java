/*
 * Hashing and masking helpers for strings. hashString encodes the input with a fixed charset,
 * digests it with a fixed MessageDigest algorithm and renders the digest as lowercase hex. It
 * returns null when the charset or the algorithm is unavailable. maskEveryOther walks a string and
 * replaces every second character that matches a fixed regex; characters that do not match are
 * kept and not counted.
 */
package com.huawei.hms.framework.network.grs.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class DigestUtils {
    private static final String empty = "";
    private static final Pattern pattern = Pattern.compile(StringDecoder._se_v1("").intern());

    public static String hashString(String str) {
        return hashWithAlgorithm(str, StringDecoder._se_v1("").intern());
    }

    private static String hashWithAlgorithm(String strSource, String algorithm) {
        String resultString = null;
        byte[] inputBytes;
        try {
            inputBytes = strSource.getBytes(StringDecoder._se_v1("").intern());
        } catch (UnsupportedEncodingException e) {
            Logger.w(empty, StringDecoder._se_v1("").intern());
            // Returns null rather than an empty string, so callers of hashString must handle null.
            return resultString;
        }
        // Hash and convert bytes to string
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] outputBytes = messageDigest.digest(inputBytes);
            resultString = toHexString(outputBytes);
        } catch (NoSuchAlgorithmException e) {
            Logger.w(empty, StringDecoder._se_v1("").intern());
        }
        return resultString;
    }

    private static String toHexString(byte[] raw) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < raw.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255, so byte -1 becomes 255 and
            // gives "ff", while 10 gives the single digit "a".
            String hex = Integer.toHexString(raw[i] & 0XFF);
            // A single-digit result gets a prefix appended first, so every byte takes two
            // characters in the output.
            if (hex.length() == 1) {
                stringBuffer.append(StringDecoder._se_v1("").intern());
            }
            stringBuffer.append(hex);
        }
        return stringBuffer.toString();
    }

    public static String maskEveryOther(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        // A one-character input is replaced by a fixed result whether or not it matches the
        // pattern.
        if (str.length() == 1) {
            return StringDecoder._se_v1("").intern();
        }
        int count = 1;
        StringBuffer sb = new StringBuffer();
        // Replace every second character that matches the pattern
        for (int i = 0; i < str.length(); i++) {
            String s = str.charAt(i) + "";
            // count advances only on matching characters, so the second, fourth and later
            // even-numbered matches are replaced. If positions 0, 1 and 3 match, the character at
            // 1 is replaced and the one at 3 is kept.
            if (pattern.matcher(s).matches()) {
                if (count % 2 == 0) {
                    s = StringDecoder._se_v1("").intern();
                }
                count++;
            }
            sb.append(s);
        }

        return sb.toString();
    }
}

/*
 * Holds two strings that are decoded from Base64 constants once, when the class is first
 * initialized, and turned into text with the platform default charset.
 */
package com.getui.gtc.constants;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

public final class EncodedStrings {
    public static final String secondValue;
    public static final String firstValue;

    static {
        String encoded = StringDecoder.decode("").intern();
        firstValue = new String(Base64.decode(encoded, Base64.DEFAULT));
        // 0 equals Base64.DEFAULT, so both values are decoded with the same flags.
        int flags = 0;
        secondValue = new String(Base64.decode(StringDecoder.decode("").intern(), flags));
    }
}

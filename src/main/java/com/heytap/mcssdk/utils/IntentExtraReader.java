package com.heytap.mcssdk.utils;

/** Reads an Intent extra of the push service as plain text. */
public class IntentExtraReader {
    public static String decode(String value) {
        return value;
    }
}

/*
 * Parses a decimal int and returns -1, after logging the error, when the text is null or
 * malformed, such as "12a".
 */
package com.heytap.mcssdk.utils;

public class Utils {
    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Logger2.error(String.valueOf(e.getMessage()));
            return -1;
        }
    }
}

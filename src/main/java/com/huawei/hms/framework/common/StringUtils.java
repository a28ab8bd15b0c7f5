package com.huawei.hms.framework.common;

import java.nio.charset.StandardCharsets;

/**
 * String helpers of the network kit
 */
public class StringUtils {
    public static String byte2Str(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * @return the message with every second character masked, for logs and reports
     */
    public static String anonymizeMessage(String msg) {
        if (msg == null) {
            return "";
        }
        char[] chars = msg.toCharArray();
        for (int i = 1; i < chars.length; i += 2) {
            chars[i] = '*';
        }
        return new String(chars);
    }
}

/*
 * Reads Android system properties by key, giving the default when the property is unset. decrypt,
 * transform and readString perform the same string read, and readInt reads an int.
 */
package com.huawei.updatesdk.integrity;

import android.os.SystemProperties;

/**
 * Reads the device's system properties (key, default)
 */
public class StringCipher {
    public static String decrypt(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static String transform(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static String readString(String key, String def) {
        return SystemProperties.get(key, def);
    }

    public static int readInt(String key, int def) {
        return SystemProperties.getInt(key, def);
    }
}

package com.xiaomi.push;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Device facts. */
public class ib {
    /** Release builds wait longer before flushing records. */
    public static boolean a() {
        return "user".equals(Build.TYPE);
    }

    /** A device id made from the device's build. */
    public static String c() {
        return UUID.nameUUIDFromBytes((Build.BRAND + "/" + Build.MODEL + "/" + Build.FINGERPRINT)
                .getBytes(StandardCharsets.UTF_8)).toString();
    }
}

// Stand-in for the device information of the vendor's push SDK: the device id and the developer-build flag.
package com.xiaomi.push;

import android.os.Build;

import java.util.UUID;

public final class ib {
    private ib() {
    }

    /** True on a developer build of the system (flush delay 30 s instead of 10 s). */
    public static boolean a() {
        return !"user".equals(Build.TYPE);
    }

    /** An id of this device, made from its build fingerprint and serial. */
    public static String c() {
        return UUID.nameUUIDFromBytes((Build.FINGERPRINT + Build.SERIAL).getBytes()).toString();
    }
}

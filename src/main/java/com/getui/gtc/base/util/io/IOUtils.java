package com.getui.gtc.base.util.io;

import android.util.Base64;

/**
 * Base64-encodes bytes with the given android.util.Base64 flags and returns bytes, not a String.
 */
public final class IOUtils {
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}

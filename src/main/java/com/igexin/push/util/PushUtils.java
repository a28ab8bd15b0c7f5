package com.igexin.push.util;

/** Steps after the SDK's uploads. */
public final class PushUtils {
    private PushUtils() {
    }

    /** The recorded start times went up with the BI upload: start a new record. */
    public static void onBiUploaded() {
        FileCache.clearFilesDirCache();
    }
}

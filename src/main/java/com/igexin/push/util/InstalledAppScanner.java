package com.igexin.push.util;

/** Whether a signed response can be checked: the native security keys must be loaded. */
public final class InstalledAppScanner {
    private InstalledAppScanner() {
    }

    public static boolean isProbeAvailable() {
        return CryptoHelper2.isReady();
    }
}

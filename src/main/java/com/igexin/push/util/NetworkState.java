package com.igexin.push.util;

/** Whether the device has a connected network to (re)connect on. */
public class NetworkState {
    public static boolean isReady() {
        return EnvChecker.isNetworkConnected();
    }
}

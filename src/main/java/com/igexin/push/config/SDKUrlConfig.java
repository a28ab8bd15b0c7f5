package com.igexin.push.config;

/** Server addresses of the SDK. connectAddress is the setting the push connection connects to ("scheme://host:port"). */
public final class SDKUrlConfig {
    public static volatile String connectAddress = "";

    private SDKUrlConfig() {
    }

    public static String getConnectAddress() {
        return connectAddress;
    }
}

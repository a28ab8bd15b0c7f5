package com.huawei.updatesdk.framework.base.network.bean;

/**
 * The store server address that requests without their own address go to
 */
public class ServerConfig {
    private static String serverUrl;

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String url) {
        serverUrl = url;
    }
}

package com.igexin.push.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Server addresses of the SDK, as settings: the push connection's address ("scheme://host:port"), the route
 * (xfr) addresses it may choose from, the BI upload URL and the IDC config URL.
 */
public final class SDKUrlConfig {
    public static volatile String connectAddress = "";
    public static volatile String[] xfrAddress = new String[0];
    public static volatile String biUploadServiceUrl = "";
    public static volatile String idcConfigUrl = "";

    private SDKUrlConfig() {
    }

    public static String getConnectAddress() {
        return connectAddress;
    }

    public static String[] getXfrAddress() {
        return xfrAddress;
    }

    public static boolean hasMultipleXfr() {
        return xfrAddress.length > 1;
    }

    public static List<String> getDefaultXfrList() {
        return new ArrayList<String>(Arrays.asList(xfrAddress));
    }

    public static String getBiUploadServiceUrl() {
        return biUploadServiceUrl;
    }

    public static void setIdcConfigUrl(String url) {
        idcConfigUrl = url;
    }
}

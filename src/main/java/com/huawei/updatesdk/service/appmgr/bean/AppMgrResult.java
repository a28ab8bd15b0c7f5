package com.huawei.updatesdk.service.appmgr.bean;

/**
 * The app manager address from AppMgrResponse
 */
public class AppMgrResult {
    private final String serverUrl;

    public AppMgrResult(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}

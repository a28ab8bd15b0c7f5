package com.huawei.updatesdk.service.appmgr.bean;

/**
 * An available update and the store address that serves it
 */
public class UpdateInfo {
    private final String serverAddress;

    public UpdateInfo(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }
}

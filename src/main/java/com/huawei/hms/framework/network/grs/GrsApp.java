package com.huawei.hms.framework.network.grs;

/**
 * The app's own route config asset name, when the app sets one
 */
public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    private String appConfigName;

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getAppConfigName() {
        return appConfigName;
    }

    public void setAppConfigName(String appConfigName) {
        this.appConfigName = appConfigName;
    }
}

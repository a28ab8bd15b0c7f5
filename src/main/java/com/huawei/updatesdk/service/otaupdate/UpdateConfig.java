package com.huawei.updatesdk.service.otaupdate;

/**
 * Update settings: the site code the app sets and the service country learned from the store app
 */
public final class UpdateConfig {
    private static final UpdateConfig INSTANCE = new UpdateConfig();

    private String siteCode;
    private String serviceCountry;

    public static UpdateConfig getInstance() {
        return INSTANCE;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }
}

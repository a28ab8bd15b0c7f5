package com.getui.gtc.storage2;

/** The config table as the client id code names it; {@link CacheManager#sdkConfig} is {@link CacheManager#store}. */
public class SdkConfig extends ConfigStore {
    SdkConfig() {
    }

    public boolean update(int id, String value) {
        return super.update(id, value);
    }
}

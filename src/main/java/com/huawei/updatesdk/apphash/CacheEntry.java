package com.huawei.updatesdk.apphash;

/**
 * A package's hash with the update time and version it was computed for
 */
public class CacheEntry {
    private String hash;
    private long lastUpdateTime;
    private int versionCode;

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}

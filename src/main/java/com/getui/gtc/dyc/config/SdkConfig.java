/*
 * Holds an SDK's identity and fetch settings (app id, key, secret, tag, URLs, channel, expiry)
 * plus an optional listener. Instances are made through Builder or rebuilt from a Parcel, and
 * writeToParcel and the Parcel constructor must keep the same field order. The listener is not
 * parcelled, so a copy that crosses a Parcel has a null callback.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecoder;

public class SdkConfig implements Parcelable {
// ------------------------------ FIELDS ------------------------------

    public static final String CONFIG_NAME = "sdkconfig";

    private String tag;
    private String appId;
    private String appKey;
    private String appSecret;
    private String serverUrl;
    private String backupUrl;
    private String channel;
    /**
     * Expiry length in milliseconds; Builder defaults it to twelve hours.
     */
    private long expireMillis;

    /**
     * Kept only in memory and left out of the parcel.
     */
    private ConfigListener callback;

    /**
     * Required by Parcelable; rebuilds an instance through the Parcel constructor.
     */
    public static final Parcelable.Creator<SdkConfig> CREATOR = new Parcelable.Creator<SdkConfig>() {

        @Override
        public SdkConfig createFromParcel(Parcel source) {
            return new SdkConfig(source);
        }

        @Override
        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };

// --------------------------- CONSTRUCTORS ---------------------------

    public SdkConfig(Parcel in) {
        // Reads in exactly the order writeToParcel writes: appId, appKey, appSecret, tag,
        // serverUrl, backupUrl, channel, then expireMillis; reordering either side shifts every
        // later field.
        appId = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        tag = in.readString();
        serverUrl = in.readString();
        backupUrl = in.readString();
        channel = in.readString();
        expireMillis = in.readLong();
    }

    /**
     * Copies each Builder field; Builder has no backupUrl, so a built instance keeps backupUrl
     * null until setBackupUrl is called.
     */
    private SdkConfig(Builder sSdkConfig) {
        this.appId = sSdkConfig.appId;
        this.appKey = sSdkConfig.appKey;
        this.appSecret = sSdkConfig.appSecret;
        this.channel = sSdkConfig.channel;
        this.serverUrl = sSdkConfig.serverUrl;
        this.tag = sSdkConfig.tag;
        this.expireMillis = sSdkConfig.expireMillis;
        this.callback = sSdkConfig.callback;
    }

// ------------------------ CANONICAL METHODS ------------------------

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getExpireMillis() {
        return expireMillis;
    }

    public void setExpireMillis(long expireMillis) {
        this.expireMillis = expireMillis;
    }

    public ConfigListener getCallback() {
        return callback;
    }

    public void setCallback(ConfigListener callback) {
        this.callback = callback;
    }

// --------------------- Interface Parcelable ---------------------

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor; callback is not written.
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(tag);
        dest.writeString(serverUrl);
        dest.writeString(backupUrl);
        dest.writeString(channel);
        dest.writeLong(expireMillis);
    }

// -------------------------- STATIC CLASSES --------------------------

    public static class Builder {
        private String tag;
        private String appId;
        private String appKey;
        private String appSecret;
        private String serverUrl;
        /**
         * Default channel from StringDecoder, kept when channel() is never called.
         */
        private String channel = StringDecoder._se_v1("").intern();
        /**
         * 12 * 60 * 60 * 1000 = 43,200,000 ms, twelve hours; the product fits in int before it is
         * widened to long.
         */
        private long expireMillis = 12 * 60 * 60 * 1000;
        private ConfigListener callback;

        public Builder() {
        }

        /**
         * Each Builder setter returns this so calls can be chained.
         */
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder expireMillis(long expireMillis) {
            this.expireMillis = expireMillis;
            return this;
        }

        public Builder callback(ConfigListener callback) {
            this.callback = callback;
            return this;
        }

        public SdkConfig build() {
            // Each call makes a new SdkConfig, so one Builder can produce several independent
            // instances.
            return new SdkConfig(this);
        }
    }
}

/*
 * Carries one module's description from a chained Builder into a value that has only getters. Each
 * Builder setter stores one field and returns the builder, and build() hands the builder to the
 * private constructor, which takes over its fields.
 */
package com.getui.gtc.api;

import java.util.HashMap;
import java.util.Map;

/** A module that asks the GTC core for its config: name, version, app id, client id, config URL and its stubs. */
public final class SdkInfo {
    private final String moduleName;
    private final String version;
    private final String appid;
    private final String cid;
    private final String psUrl;
    /**
     * This is the Builder's own map and not a copy, so stubs added to the same Builder after
     * build() also appear here.
     */
    private final Map<String, Boolean> stubs;

    private SdkInfo(Builder b) {
        moduleName = b.moduleName;
        version = b.version;
        appid = b.appid;
        cid = b.cid;
        psUrl = b.psUrl;
        stubs = b.stubs;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public Map<String, Boolean> getStubs() {
        return stubs;
    }

    public static final class Builder {
        private String moduleName;
        private String version;
        private String appid;
        private String cid;
        private String psUrl;
        private final Map<String, Boolean> stubs = new HashMap<>();

        public Builder moduleName(String moduleName) {
            this.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder appid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            this.psUrl = psUrl;
            return this;
        }

        /**
         * A repeated name replaces the earlier flag, and the HashMap keeps no order of names.
         */
        public Builder addStub(String name, boolean flag) {
            stubs.put(name, flag);
            return this;
        }

        /**
         * Fields never set stay null, and nothing checks them. Every build() from one Builder
         * gives a new SdkInfo, but all of them share that Builder's one stubs map.
         */
        public SdkInfo build() {
            return new SdkInfo(this);
        }
    }
}

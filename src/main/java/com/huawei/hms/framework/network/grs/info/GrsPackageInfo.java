/*
 * Registry of loaded local route configs keyed by package name: register stores a config,
 * getInstance looks one up, and a() and getKeys() read from the config that was found.
 */
package com.huawei.hms.framework.network.grs.info;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.a;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local config loaded for a package: its model and its service names
 */
public class GrsPackageInfo {
    /**
     * A ConcurrentHashMap, so registration and lookups can run on different threads.
     */
    private static final Map<String, GrsPackageInfo> INSTANCES = new ConcurrentHashMap<>();

    private final com.huawei.hms.framework.network.grs.b.a config;

    private GrsPackageInfo(com.huawei.hms.framework.network.grs.b.a config) {
        this.config = config;
    }

    public static void register(String packageName, com.huawei.hms.framework.network.grs.b.a config) {
        // A second register for the same package replaces the earlier config.
        INSTANCES.put(packageName, new GrsPackageInfo(config));
    }

    /**
     * The GrsBaseInfo argument plays no part in the lookup. An unknown package gets a fresh
     * instance that is not stored, whose a() returns null and whose getKeys() returns an empty
     * set.
     */
    public static GrsPackageInfo getInstance(String packageName, GrsBaseInfo baseInfo) {
        GrsPackageInfo info = INSTANCES.get(packageName);
        return info == null ? new GrsPackageInfo(null) : info;
    }

    public a a() {
        return config == null ? null : config.a();
    }

    public Set<String> getKeys() {
        return config == null ? Collections.<String>emptySet() : config.b();
    }
}

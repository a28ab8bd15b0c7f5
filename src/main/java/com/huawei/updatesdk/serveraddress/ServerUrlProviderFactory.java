/*
 * Returns ServerAddressProvider instances by key and caches one per non-empty key in a concurrent
 * map. One specific key maps to AssetServerAddressProvider and all others map to
 * ServiceVerifyUrlProvider.
 */
package com.huawei.updatesdk.serveraddress;

import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServerUrlProviderFactory {

    private final static Map<String, ServerAddressProvider> instances
            = new ConcurrentHashMap<>();

    public static ServerAddressProvider forKey(String key) {
        // Empty or null keys get a fresh, uncached provider on each call.
        if (TextUtils.isEmpty(key)) {
            return new ServiceVerifyUrlProvider();
        }
        if (instances.containsKey(key)) {
            return instances.get(key);
        }
        instances.put(key, H001575f1._se_v1("").intern().equals(key)
        ? new AssetServerAddressProvider() : new ServiceVerifyUrlProvider());
        return instances.get(key);
    }
}

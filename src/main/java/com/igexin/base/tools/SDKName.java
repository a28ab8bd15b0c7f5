package com.igexin.base.tools;

import com.igexin.push.core.AppContextHolder;

/** Reads the SDK name the app declares in its manifest meta-data under the given key. */
public class SDKName {
    public static String read(String key, String defaultValue) {
        try {
            android.os.Bundle meta = AppContextHolder.appContext.getPackageManager()
                    .getApplicationInfo(AppContextHolder.appContext.getPackageName(), android.content.pm.PackageManager.GET_META_DATA).metaData;
            String value = meta == null ? null : meta.getString(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

/*
 * Reads string values from a package's manifest meta-data. Every getter except getAppVersionName
 * goes through metaValue. The public key and readValue use the caller's own package. A missing
 * package, bundle or key gives null.
 */
package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.security.PublicKey;

/** Values the app declares in its manifest meta-data, and its package info. */
public final class AppUtil {
    public static final String META_APP_ID = "push_app_id";
    public static final String META_PUBLIC_KEY = "push_public_key";

    private AppUtil() {
    }

    private static String metaValue(Context context, String packageName, String key) {
        try {
            // GET_META_DATA is required, because without it metaData is not filled in and every
            // lookup returns null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            // String.valueOf also covers meta-data declared as numbers or booleans; for example,
            // an integer 12345 becomes "12345".
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppId(Context context, String packageName) {
        return metaValue(context, packageName, META_APP_ID);
    }

    public static String readValue(Context context, String key) {
        return metaValue(context, context.getPackageName(), key);
    }

    public static PublicKey getPublicKey(Context context) {
        String key = readValue(context, META_PUBLIC_KEY);
        // Text that does not parse as an RSA public key also gives null, through
        // KeyUtils.toPublicKey.
        return key == null ? null : KeyUtils.toPublicKey(key);
    }

    public static String getClientIdentity(Context context) {
        return getAppId(context, context.getPackageName());
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }
}

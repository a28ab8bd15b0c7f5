/*
 * Builds a string from the host package name, its version name and the device brand, and caches it
 * in a static field. If building fails, it returns null and leaves the cache unset, so the next
 * call tries again.
 */
package com.huawei.updatesdk.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.support.app.context.AppContext;

public final class UserAgent {

    private static String userAgent;

    public static String getUserAgent() {
        // Only a successful build is stored, so the cache is either null or the full string.
        if (userAgent != null) {
            return userAgent;
        }
        Context context = AppContext.getInstance().getContext();
        try {
            String ua = context.getPackageName();
            // getPackageInfo throws NameNotFoundException if the package cannot be found, and the
            // catch below handles that.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi != null) {
                ua += pi.versionName;
            }
            String brand = Build.BRAND;
            // A null or empty Build.BRAND is replaced by a fixed fallback, so the brand part is
            // never missing.
            if (TextUtils.isEmpty(brand)) {
                brand = StringDecoder._se_v1("").intern();
            }
            userAgent = ua + StringDecoder._se_v1("").intern() + brand;
            return userAgent;
        } catch (Exception e) {
            a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.toString());
        }
        return null;
    }

}

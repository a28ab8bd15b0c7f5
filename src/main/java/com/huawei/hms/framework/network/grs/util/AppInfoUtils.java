/*
 * Builds the user-agent string sent with requests from app and device details. buildUserAgent
 * fills a Locale.ROOT format template with six values in this order: package name, app version
 * name, OS release, device model, SDK tag and kit version. With a null context it falls back to a
 * shorter template that holds only the kit name and the SDK tag. getUserAgent only delegates to
 * buildUserAgent.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class AppInfoUtils {

    public static String getSdkTag() {
        return StringDecoder._se_v1("").intern();
    }

    public static String getAppVersionName(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            Logger.w(StringDecoder._se_v1("").intern(),
                    "", ex);
        }
        return "";
    }

    public static String buildUserAgent(Context context, String kitName, String kitVersion) {
        if (context == null) {
            return String.format(Locale.ROOT, kitName + StringDecoder._se_v1("").intern(),
                    getSdkTag());
        }
        String packageName = context.getPackageName();
        String appVersion = getAppVersionName(context);
        String osVersion = Build.VERSION.RELEASE;
        String phoneType = Build.MODEL;
        String sdkVersion = getSdkTag();
        // A null or empty kit version is replaced by a fixed default, so the template always
        // receives a value for its last argument.
        if (TextUtils.isEmpty(kitVersion)) {
            kitVersion = StringDecoder._se_v1("").intern();
        }
        // Locale.ROOT keeps the formatted output the same whatever the device locale is.
        return String.format(
                Locale.ROOT,
                StringDecoder._se_v1("").intern() + kitName + StringDecoder._se_v1("").intern(),
                packageName,
                appVersion,
                osVersion,
                phoneType,
                sdkVersion,
                kitVersion);
    }

    public static String getUserAgent(Context context, String kitName, String kitVersion) {
        return buildUserAgent(context, kitName, kitVersion);
    }
}

package com.huawei.updatesdk.component.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Whether the store app's country provider may be asked for a site
 */
public class ProviderUtils {
    public static boolean canQuery(Context context, String siteCode, boolean localOnly) {
        return context != null && !localOnly && !TextUtils.isEmpty(siteCode);
    }
}

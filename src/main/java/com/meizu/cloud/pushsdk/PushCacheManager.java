package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

/** After a command went to the push service, the cached token is due again (the register result fetches it). */
public class PushCacheManager {
    public static void refresh(Context context) {
        PackageUtils.setUpdatePending(context, MzSystemUtils.getMzPushServicePackageName(context), true);
    }
}

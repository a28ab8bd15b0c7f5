package com.huawei.hms.framework.network.grs;

import android.content.Context;

import com.huawei.hms.framework.network.grs.local.GrsManager;

/**
 * Public entry of the route service: the URL of a service key for the countries of a GrsBaseInfo
 */
public class GrsClient {
    private final Context context;
    private final GrsBaseInfo baseInfo;
    private final GrsManager manager;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context.getApplicationContext();
        this.baseInfo = baseInfo;
        this.manager = GrsManager.getInstance(context);
    }

    /**
     * @return the URL from the local route config, its country resolved by the service's policy
     */
    public String synGetGrsUrl(String serviceName, String key) {
        return manager.getLocalConfig().a(context, manager, baseInfo, serviceName, key, true);
    }
}

package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.info.GrsPackageInfo;
import com.huawei.hms.framework.network.grs.query.GrsQueryManager;
import com.huawei.hms.framework.network.grs.request.GrsRequestBuilder;

/**
 * Joins the route service of an app: its local config, its preferences and its server queries;
 * stores each successful server answer
 */
public class GrsManager {
    private static GrsManager instance;

    private final com.huawei.hms.framework.network.grs.b.a localConfig;
    private final GrsLocalCache cache;
    private final GrsQueryManager queryManager = new GrsQueryManager();

    private GrsManager(Context context) {
        cache = new GrsLocalCache(context);
        localConfig = new com.huawei.hms.framework.network.grs.b.c(context, true);
        GrsPackageInfo.register(context.getPackageName(), localConfig);
        queryManager.setGrsListener(this);
    }

    public static synchronized GrsManager getInstance(Context context) {
        if (instance == null) {
            instance = new GrsManager(context.getApplicationContext());
        }
        return instance;
    }

    public com.huawei.hms.framework.network.grs.b.a getLocalConfig() {
        return localConfig;
    }

    /**
     * @return the preferences that hold the server answers
     */
    public GrsLocalCache a() {
        return cache;
    }

    public GrsQueryManager b() {
        return queryManager;
    }

    /**
     * @return the preferences that hold the request bodies
     */
    public GrsLocalCache c() {
        return cache;
    }

    /**
     * Stores a successful answer and its expiry time under the keys the URL resolver (c/c) reads
     */
    public void a(GrsBaseInfo baseInfo, f response, Context context, GrsRequestBuilder builder) {
        cache.putString(StringDecoder._se_v1("").intern(), response.i());
        cache.putString(StringDecoder._se_v1("").intern(), response.a());
    }
}

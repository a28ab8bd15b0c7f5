/*
 * Performs one server query as a Callable. call() runs the request through e with the builder, the
 * manager's listener and executor, the parameter key and the cache. It then removes the query's
 * entry from the manager's in-flight cache and returns the response.
 */
package com.huawei.hms.framework.network.grs.query;

import com.huawei.hms.framework.network.grs.c.e;
import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.local.GrsLocalCache;
import com.huawei.hms.framework.network.grs.request.GrsRequestBuilder;

import java.util.concurrent.Callable;

/**
 * Runs one server query through the request manager, then drops it from the in-flight queries
 */
public class QueryTask implements Callable<f> {
    private final GrsQueryManager manager;
    private final GrsRequestBuilder builder;
    private final String paramKey;
    private final GrsLocalCache cache;

    public QueryTask(GrsQueryManager manager, GrsRequestBuilder builder, String paramKey, GrsLocalCache cache) {
        this.manager = manager;
        this.builder = builder;
        this.paramKey = paramKey;
        this.cache = cache;
    }

    @Override
    public f call() {
        f response = new e(builder, GrsQueryManager.getGrsListener(manager))
                .a(GrsQueryManager.getExecutor(manager), paramKey, cache);
        // Removal comes only after the request returns, so the entry stays in place for the whole
        // run. It is looked up by the key from getGrsParasKey(false, true, context).
        manager.removeFromCache(builder.getBaseInfo().getGrsParasKey(false, true, builder.getContext()));
        return response;
    }
}

/*
 * Runs a server query on a background thread. The constructor builds a QueryTask from the manager,
 * builder, key and cache. run() performs that query and passes its result, with the manager and
 * the waiting task, to GrsQueryManager.dispatchCallback.
 */
package com.huawei.hms.framework.network.grs.query;

import com.huawei.hms.framework.network.grs.local.GrsLocalCache;
import com.huawei.hms.framework.network.grs.request.GrsRequestBuilder;

/**
 * Runs a server query in the background and hands its answer to the waiting task
 */
public class AsyncQueryTask implements Runnable {
    private final GrsQueryManager manager;
    private final QueryTask query;
    private final BaseRequestTask task;

    public AsyncQueryTask(GrsQueryManager manager, GrsRequestBuilder builder, String paramKey,
                          GrsLocalCache cache, BaseRequestTask task) {
        this.manager = manager;
        // Built once here, so every run uses the same builder, key and cache.
        this.query = new QueryTask(manager, builder, paramKey, cache);
        this.task = task;
    }

    @Override
    public void run() {
        GrsQueryManager.dispatchCallback(manager, query.call(), task);
    }
}

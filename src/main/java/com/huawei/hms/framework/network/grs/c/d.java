/*
 * Callable that holds the request manager, its executor, a request id and the local cache, and on
 * call() passes them all to the static e.a, returning the f that e.a produces.
 */
package com.huawei.hms.framework.network.grs.c;

import com.huawei.hms.framework.network.grs.local.GrsLocalCache;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

/**
 * The request manager's query with retries, run on its executor under the config's timeout
 */
public class d implements Callable<f> {
    private final e manager;
    private final ExecutorService executor;
    private final String requestId;
    private final GrsLocalCache cache;

    public d(e manager, ExecutorService executor, String requestId, GrsLocalCache cache) {
        this.manager = manager;
        this.executor = executor;
        this.requestId = requestId;
        this.cache = cache;
    }

    @Override
    public f call() {
        return e.a(manager, executor, requestId, cache);
    }
}

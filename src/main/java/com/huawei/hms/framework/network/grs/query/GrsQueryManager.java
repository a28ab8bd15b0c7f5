/*
 * Runs GRS lookups so that concurrent blocking queries with the same request key share one
 * background task, and hands non-blocking queries to the same thread pool. queryGrs builds a key
 * from the request's base info. Under one lock it checks the network, then any in-flight request,
 * then TimedCache, and only then submits a QueryTask and records its future in pendingRequests.
 * The caller then waits on that future outside the lock. The static accessors give the task
 * classes, which receive this manager, its executor, listener and callback dispatch.
 * removeFromCache drops a key's entry so the next queryGrs for it submits a new task.
 */
package com.huawei.hms.framework.network.grs.query;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExecutorsUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.local.GrsLocalCache;
import com.huawei.hms.framework.network.grs.local.GrsManager;
import com.huawei.hms.framework.network.grs.request.FutureHolder;
import com.huawei.hms.framework.network.grs.request.GrsRequestBuilder;
import com.huawei.hms.framework.network.grs.util.TimedCache;

import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class GrsQueryManager {
    private GrsManager grsListener;

    /**
     * Cached thread pool shared by queryGrs and queryGrsAsync, so threads are created on demand
     * and reused.
     */
    private ExecutorService executor = ExecutorsUtils.newCachedThreadPool(
        StringDecoder._se_v1("").intern());

    /**
     * 请求队列，保证同一个请求一直只有一个线程在处理，其他人只需要等待
     */
    private Map<String, FutureHolder> pendingRequests = new ConcurrentHashMap<>(16);
    /**
     * Makes the network, pending-request and cache checks in queryGrs one atomic step with the
     * submit, so two callers cannot both start a task for one key.
     */
    private final Object lock = new Object();

    public static ExecutorService getExecutor(GrsQueryManager manager) {
        return manager.executor;
    }

    /**
     * A null task ends the call with no callback. A null response counts as failure, and any other
     * response is delivered to onResponse.
     */
    private void notifyCallback(f response, BaseRequestTask task) {
        if (task != null) {
            String logTag = StringDecoder._se_v1("").intern();
            if (response == null) {
                Logger.v(logTag, StringDecoder._se_v1("").intern());
                task.onFailure();
            } else {
                Logger.v(logTag, StringDecoder._se_v1("").intern());
                task.onResponse(response);
            }
        }
    }

    public static void dispatchCallback(GrsQueryManager manager, f response, BaseRequestTask task) {
        manager.notifyCallback(response, task);
    }

    public static GrsManager getGrsListener(GrsQueryManager manager) {
        return manager.grsListener;
    }

    /**
     * Returns null in four cases: the device is offline, a valid TimedCache entry already exists
     * for the key, or the task is cancelled or fails, or the wait is interrupted. Otherwise it
     * returns the task's result.
     */
    public f queryGrs(GrsRequestBuilder grsRequestBuilder, String grsParamKey,
                                GrsLocalCache grsLocalCache) {
        String msg = StringDecoder._se_v1("").intern() + grsParamKey;
        Logger.d(StringDecoder._se_v1("").intern(), msg);

        // The dedupe and cache key comes from the base info, not from grsParamKey. grsParamKey is
        // only logged and passed to the task.
        String cacheKey = grsRequestBuilder.getBaseInfo().getGrsParasKey(false, true, grsRequestBuilder
            .getContext());
        String message = StringDecoder._se_v1("").intern() + cacheKey;
        Logger.v(StringDecoder._se_v1("").intern(), message);
        Future<f> future;
        synchronized (lock) {
            if (!NetworkUtil.isNetworkAvailable(grsRequestBuilder.getContext())) {
                return null;
            }
            TimedCache.CacheEntry cacheEntity = TimedCache.get(cacheKey);
            FutureHolder existedFuture = pendingRequests.get(cacheKey);
            // An in-flight valid request is checked before the cache, so a caller arriving while a
            // task runs joins it instead of returning null.
            if (existedFuture != null && existedFuture.isValid()) {
                future = existedFuture.getFuture();
            } else if (cacheEntity != null && cacheEntity.isValid()) {
                return null;
            } else {
                Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                future = executor.submit(new QueryTask(this, grsRequestBuilder,
                    grsParamKey, grsLocalCache));
                // Recorded before the lock is released, so a second caller with the same key sees
                // this future and waits on it.
                pendingRequests.put(cacheKey, new FutureHolder(future));
            }
        }
        // The wait happens outside the lock, so a slow query does not block callers with other
        // keys.
        try {
            return future.get();
        } catch (CancellationException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (ExecutionException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } catch (InterruptedException e) {
            Logger.w(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        }
        return null;
    }

    public void setGrsListener(GrsManager grsListener) {
        this.grsListener = grsListener;
    }

    /**
     * Goes straight to the executor, skipping the lock, network, pending-request and cache checks
     * that queryGrs makes. The result goes through the task object rather than a return value.
     */
    public void queryGrsAsync(GrsRequestBuilder grsRequestBuilder, BaseRequestTask baseRequestTask,
                              String grsParamKey, GrsLocalCache grsLocalCache) {
        executor.execute(new AsyncQueryTask(this, grsRequestBuilder, grsParamKey, grsLocalCache,
            baseRequestTask));
    }

    public void removeFromCache(String cacheKey) {
        synchronized (lock) {
            pendingRequests.remove(cacheKey);
        }
    }

}

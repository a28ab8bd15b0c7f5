/*
 * Holds everything one request to a route server URL needs and picks the concrete request to run.
 * g() builds a GetRequestTask when no local cache was given and a PostRequestTask otherwise, from
 * the same fields. A response reaches the callback through onResponse, while onFailure only logs
 * the URL.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.local.GrsLocalCache;

import java.util.concurrent.Callable;

/**
 * One request to one route server URL; g() gives the request to run: a POST of the cached body, or a GET
 */
public class BaseRequestTask {
    private final String requestUrl;
    private final int retryLimit;
    private final ResponseCallback callback;
    private final Context context;
    private final String ckStamp;
    private final GrsBaseInfo baseInfo;
    /**
     * Null here makes g() choose the GET request. Any other value makes it choose the POST
     * request, which is also given this cache.
     */
    private final GrsLocalCache localCache;

    public BaseRequestTask(String requestUrl, int retryLimit, ResponseCallback callback, Context context,
                           String ckStamp, GrsBaseInfo baseInfo, GrsLocalCache localCache) {
        this.requestUrl = requestUrl;
        this.retryLimit = retryLimit;
        this.callback = callback;
        this.context = context;
        this.ckStamp = ckStamp;
        this.baseInfo = baseInfo;
        this.localCache = localCache;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public int getRetryLimit() {
        return retryLimit;
    }

    public ResponseCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String getCkStamp() {
        return ckStamp;
    }

    public GrsBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public GrsLocalCache getLocalCache() {
        return localCache;
    }

    public void onResponse(f response) {
        // A null callback is allowed, and the response is then dropped.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    public void onFailure() {
        Logger.w("BaseRequestTask", "query failed: " + requestUrl);
    }

    /**
     * Each call builds a new request object, so two calls give two independent requests.
     */
    public Callable<f> g() {
        if (localCache == null) {
            return new GetRequestTask(requestUrl, retryLimit, callback, context, ckStamp, baseInfo);
        }
        return new PostRequestTask(requestUrl, retryLimit, callback, context, ckStamp, baseInfo, localCache);
    }
}

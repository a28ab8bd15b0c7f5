/*
 * Builds two parallel lists of query URLs from the cached GrsConfig, then runs the GRS service
 * query against them on a caller-supplied executor and returns one response. The instance method
 * a(executor, …) submits a d task and waits for it with the config's query timeout. The static
 * a(e, …) runs requestWithRetry, which tries serviceUrls first and falls back to appUrls on 404 or
 * 401. Each BaseRequestTask is given this object as its callback, so onResponse runs on worker
 * threads. The request loops and onResponse share pendingFutures, responses and lastResponse, and
 * onResponse uses them to cancel the remaining requests.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.info.GrsPackageInfo;
import com.huawei.hms.framework.network.grs.local.GrsLocalCache;
import com.huawei.hms.framework.network.grs.local.GrsManager;
import com.huawei.hms.framework.network.grs.query.BaseRequestTask;
import com.huawei.hms.framework.network.grs.query.GrsReporter;
import com.huawei.hms.framework.network.grs.query.ResponseCallback;
import com.huawei.hms.framework.network.grs.query.cache.GrsCacheLoader;
import com.huawei.hms.framework.network.grs.request.GrsConfig;
import com.huawei.hms.framework.network.grs.request.GrsRequestBuilder;
import com.huawei.hms.framework.network.grs.util.TimedCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;

/**
 * Holds the state for one query. pendingFutures and responses grow as requests are made, so an
 * instance is meant to run its query once.
 */
public class e implements ResponseCallback {
    private static final String TAG = "";

    private Context context;

    // 用于保存两个请求的线程 Future, 即：携带 app name 的发起的请求和不带 app name 的 GRS 服务请求.
    private ArrayList<Future<f>> pendingFutures = new ArrayList<>();

    // 用于保存两个请求的结果.
    private ArrayList<f> responses = new ArrayList<>();
    private JSONArray reportJson = new JSONArray();
    /**
     * Set only in onResponse, to the first response whose m() is true. Every later response is
     * then only recorded in responses.
     */
    private f lastResponse;
    private GrsRequestBuilder requestConfig;
    private GrsManager listener;
    private GrsConfig resultConfig;

    private ArrayList<String> appUrls = new ArrayList<>();
    private ArrayList<String> serviceUrls = new ArrayList<>();
    private GrsBaseInfo baseInfo;
    /**
     * Each URL in a pass gets at most this long before the loop moves to the next one.
     */
    private long timeoutSeconds = 1;

    /**
     * initUrls needs baseInfo and context, so both are assigned before it runs. It also stores the
     * loaded config through a(GrsConfig).
     */
    public e(GrsRequestBuilder requestConfig, GrsManager listener) {
        this.requestConfig = requestConfig;
        baseInfo = this.requestConfig.getBaseInfo();
        this.context = this.requestConfig.getContext();
        this.listener = listener;
        initUrls();
    }

    /**
     * Submits one task per non-empty URL, one after another, stopping early on a response with m()
     * true or on interruption or cancellation. With three URLs that all time out, this waits about
     * 3 seconds here before collectResults takes over.
     */
    private f requestFromUrls(ExecutorService executor, ArrayList<String> urls,
        String requestId, GrsLocalCache grsLocalCache) {
        f result = null;
        boolean stopTrying;
        for (int i = 0; i < urls.size(); i++) {
            stopTrying = false;
            if (!TextUtils.isEmpty(urls.get(i))) {
                BaseRequestTask baseRequestTask = new BaseRequestTask(urls.get(i), i,
                    this, context, requestId, baseInfo, grsLocalCache);
                Future<f> pendingFuture = executor.submit(baseRequestTask.g());
                pendingFutures.add(pendingFuture);
                try {
                    result = pendingFuture.get(timeoutSeconds, TimeUnit.SECONDS);
                    if (result != null && result.m()) {
                        Logger.i(TAG, H001575f1._se_v1("").intern());
                        stopTrying = true;
                    }
                } catch (TimeoutException e) {
                    Logger.w(TAG, H001575f1._se_v1("").intern());
                } catch (InterruptedException e) {
                    Logger.w(TAG, H001575f1._se_v1("").intern(), e);
                    // an interrupted or cancelled request also ends the loop
                    stopTrying = true;
                } catch (CancellationException e) {
                    Logger.i(TAG, H001575f1._se_v1("").intern());
                    stopTrying = true;
                } catch (ExecutionException e) {
                    Logger.w(TAG, H001575f1._se_v1("").intern(), e);
                }
            }
            if (stopTrying) {
                Logger.v(
                        TAG,
                        H001575f1._se_v1(
                                "").intern());
                break;
            }
        }

        // A timed-out result may still be null or have m() false, so the still-running futures are
        // given another chance.
        return collectResults(result);
    }

    /**
     * Waits on each earlier future in submission order until a result has m() true. If none does,
     * the last result obtained is returned, which may be null.
     */
    private f collectResults(f result) {
        for (int i = 0, size = pendingFutures.size(); i < size; i++) {
            if (result != null && result.m()) {
                break;
            }
            try {
                // Allows up to 40 seconds per future, but the outer call in a(executor, …) gives
                // up after its own query timeout anyway.
                result = pendingFutures.get(i).get(40, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                Logger.w(TAG, H001575f1._se_v1("").intern());
                // Cancels a future that is still hanging after the 40-second wait, so its worker
                // thread is interrupted.
                if (!pendingFutures.get(i).isCancelled()) {
                    pendingFutures.get(i).cancel(true);
                }
            } catch (InterruptedException e) {
                Logger.w(TAG, H001575f1._se_v1("").intern(), e);
            } catch (CancellationException e) {
                Logger.i(TAG, H001575f1._se_v1("").intern());
            } catch (ExecutionException e) {
                Logger.w(TAG, H001575f1._se_v1("").intern(), e);
            }
        }
        return result;
    }

    /**
     * The app-name URLs are used only when the service query ends with code 404 or 401 and an app
     * name is known. The report covers both passes and all callback responses.
     */
    private f requestWithRetry(ExecutorService executor, String requestId,
        GrsLocalCache grsLocalCache) {
        long start = SystemClock.elapsedRealtime();
        int httpCode = 0;
        f result = requestFromUrls(executor, serviceUrls, requestId, grsLocalCache);
        if (result != null) {
            httpCode = result.b();
        }

        Logger.v(TAG, H001575f1._se_v1("").intern(), httpCode);
        // Without any app name, the appUrls would carry an empty name, so the method gives up and
        // returns null without reporting.
        if (httpCode == 404 || httpCode == 401) {
            if (TextUtils.isEmpty(getCachedAppName()) && TextUtils
                .isEmpty(baseInfo.getAppName())) {
                Logger.i(TAG, H001575f1._se_v1("").intern());
                return null;
            } else {
                // Clearing the list means that collectResults and the cancel loop in onResponse
                // only see the app-name tasks in the second pass.
                pendingFutures.clear();
                Logger.i(TAG, H001575f1._se_v1("").intern());
                result = requestFromUrls(executor, appUrls, requestId, grsLocalCache);
            }
        }
        // Copying responses passes the reporter a snapshot of the list that onResponse keeps
        // adding to.
        long reportCost = SystemClock.elapsedRealtime() - start;
        GrsReporter.report(new ArrayList<f>(responses), reportCost, reportJson,
            context);
        return result;
    }

    /**
     * Returns an empty string when there is no package info or no model, so callers test it with
     * TextUtils.isEmpty.
     */
    private String getCachedAppName() {
        GrsPackageInfo cache = GrsPackageInfo.getInstance(this.context.getPackageName(),
            baseInfo);
        String cachedAppName = "";
        com.huawei.hms.framework.network.grs.local.model.a grsInfoModel;
        if (cache != null) {
            grsInfoModel = cache.a();
        } else {
            grsInfoModel = null;
        }
        if (grsInfoModel != null) {
            cachedAppName = grsInfoModel.b();
            Logger.v(TAG, H001575f1._se_v1("").intern(),
                cachedAppName);
        }
        return cachedAppName;
    }

    /**
     * Returns null when initUrls found no cached config.
     */
    public GrsConfig a() {
        return resultConfig;
    }

    public f a(final ExecutorService executor,
        final String requestId, final GrsLocalCache grsLocalCache) {
        f response = null;
        if (appUrls == null || serviceUrls == null) {
            return response;
        }
        try {

            GrsConfig config = a();

            // Falls back to a 10-second overall limit when there is no config.
            int queryTimeOut = config != null ? config.d() : 10;

            d callback = new d(this, executor, requestId, grsLocalCache);
            Future<f> future = executor.submit(callback);
            response = future.get(queryTimeOut, TimeUnit.SECONDS);

        } catch (TimeoutException e) {
            Logger.w(TAG, H001575f1._se_v1("").intern());
        } catch (InterruptedException e) {
            Logger.w(TAG, H001575f1._se_v1("").intern(), e);
        } catch (CancellationException e) {
            Logger.i(TAG, H001575f1._se_v1("").intern());
        } catch (ExecutionException e) {
            Logger.w(TAG, H001575f1._se_v1("").intern(), e);
        } catch (Exception e) {
            Logger.w(TAG, H001575f1._se_v1("").intern(), e);
        }

        return response;
    }

    public void a(GrsConfig config) {
        this.resultConfig = config;
    }

    /**
     * 从两种请求的返回中取一个返回.
     *
     */
    @Override
    public synchronized void onResponse(f response) {
        // Synchronized because every request task calls back here from its own executor thread.
        // Every response is recorded, including ignored ones, for the report.
        responses.add(response);
        if (lastResponse != null && lastResponse.m()) {
            Logger.v(TAG, H001575f1._se_v1("").intern());
            return;
        }

        // Responses with l() true are put into TimedCache under the express key with the current
        // elapsed time. They are not forwarded to the listener and do not stop the other requests.
        if (response.l()) {
            Logger.i(TAG, H001575f1._se_v1("").intern());
            String expressKey = baseInfo.getGrsParasKey(false, true, context);
            TimedCache.CacheEntry cacheEntry = new TimedCache.CacheEntry(response.j(),
                SystemClock.elapsedRealtime());
            TimedCache.put(expressKey, cacheEntry);
            return;
        } else if (!response.m()) {
            Logger.v(TAG, H001575f1._se_v1("").intern());
            return;
        }

        // Only the first accepted response reaches listener.a. The early return above blocks any
        // later one.
        lastResponse = response;
        this.listener.a(baseInfo, lastResponse, context,
            this.requestConfig);
        // Cancels any unfinished future whose URLs at the same index, in both lists, differ from
        // k() of the accepted response. The future that produced it is left alone.
        for (int i = 0; i < pendingFutures.size(); i++) {
            if (!this.appUrls.get(i).equals(lastResponse.k())
                && !this.serviceUrls.get(i).equals(lastResponse.k())
                && !pendingFutures.get(i).isCancelled()) {
                Logger.i(TAG, H001575f1._se_v1("").intern());
                pendingFutures.get(i).cancel(true);
            }
        }
    }

    private void initUrls() {
        GrsConfig config = GrsCacheLoader.loadCachedConfig(this.context);
        if (config == null) {
            Logger.w(
                TAG,
                H001575f1._se_v1(
                    "")
                    .intern());
            return;
        }
        a(config);
        List<String> ipUrls = config.a();
        // With no URLs both lists stay empty, so a later query finds nothing to request.
        if (ipUrls == null || ipUrls.size() <= 0) {
            Logger.v(TAG, H001575f1._se_v1("").intern());
            return;
        }

        // More than 10 configured URLs is rejected with an exception thrown from the constructor.
        if (ipUrls.size() > 10) {
            throw new IllegalArgumentException(H001575f1
                ._se_v1("").intern());
        }

        String ckt = config.c();
        String diffName = config.b();
        // ipUrls.size() must bigger than 0.
        for (String url : ipUrls) {
            // URLs without the required prefix are skipped, so both lists stay the same length and
            // aligned by index.
            if (!url.startsWith(H001575f1._se_v1("").intern())) {
                Logger.w(TAG, H001575f1._se_v1("").intern());
                continue;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            String queryApp;
            // Prefers the app name from the cached package info over the one in baseInfo.
            if (TextUtils.isEmpty(getCachedAppName())) {
                queryApp = this.baseInfo.getAppName();
            } else {
                queryApp = getCachedAppName();
            }
            // ckt is used as a format pattern filled with queryApp, so it is expected to hold a
            // placeholder such as %s.
            sb.append(String.format(Locale.ROOT, ckt, queryApp));
            String queryPara = baseInfo.getGrsReqParamJoint(false, false,
                H001575f1._se_v1("").intern(), this.context);
            if (!TextUtils.isEmpty(queryPara)) {
                sb.append(H001575f1._se_v1("").intern()).append(queryPara);
            }
            String appNameQuery = sb.toString();
            appUrls.add(appNameQuery);
            // The service URL reuses the same base URL with diffName appended instead of the
            // formatted app path.
            sb = new StringBuilder();
            sb.append(url);
            sb.append(diffName);

            queryPara = baseInfo.getGrsReqParamJoint(false, false, this.getCachedAppName(),
                this.context);
            if (!TextUtils.isEmpty(queryPara)) {
                sb.append(H001575f1._se_v1("").intern()).append(queryPara);
            }
            String serviceNameQuery = sb.toString();
            serviceUrls.add(serviceNameQuery);
        }
        Logger.v(TAG, H001575f1._se_v1("").intern(),
            appUrls, serviceUrls);
    }

    /**
     * Static entry point that runs requestWithRetry on the given instance with the caller's
     * executor.
     */
    public static f a(e grsRequestManager, final ExecutorService executor,
        final String requestId, final GrsLocalCache grsLocalCache) {
        return grsRequestManager.requestWithRetry(executor, requestId, grsLocalCache);
    }

}

package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.a.a;
import com.huawei.hms.framework.network.grs.a.c;
import com.huawei.hms.framework.network.grs.cache.b;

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

public class e implements com.huawei.hms.framework.network.grs.c.a {
    private static final String TAG = "";

    private Context context;

    // 用于保存两个请求的线程 Future, 即：携带 app name 的发起的请求和不带 app name 的 GRS 服务请求.
    private ArrayList<Future<f>> pendingFutures = new ArrayList<>();

    // 用于保存两个请求的结果.
    private ArrayList<f> responses = new ArrayList<>();
    private JSONArray reportJson = new JSONArray();
    private f lastResponse;
    private com.huawei.hms.framework.network.grs.c.b.c requestConfig;
    private a listener;
    private com.huawei.hms.framework.network.grs.c.b.d resultConfig;

    private ArrayList<String> appUrls = new ArrayList<>();
    private ArrayList<String> serviceUrls = new ArrayList<>();
    private GrsBaseInfo baseInfo;
    private long timeoutSeconds = 1;

    public e(com.huawei.hms.framework.network.grs.c.b.c requestConfig, a listener) {
        this.requestConfig = requestConfig;
        baseInfo = this.requestConfig.b();
        this.context = this.requestConfig.a();
        this.listener = listener;
        initUrls();
    }

    private f requestFromUrls(ExecutorService executor, ArrayList<String> urls,
        String requestId, c grsLocalCache) {
        f result = null;
        boolean stopTrying;
        for (int i = 0; i < urls.size(); i++) {
            stopTrying = false;
            if (!TextUtils.isEmpty(urls.get(i))) {
                com.huawei.hms.framework.network.grs.c.b baseRequestTask = new com.huawei.hms.framework.network.grs.c.b(urls.get(i), i,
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

        return collectResults(result);
    }

    private f collectResults(f result) {
        for (int i = 0, size = pendingFutures.size(); i < size; i++) {
            if (result != null && result.m()) {
                break;
            }
            try {
                result = pendingFutures.get(i).get(40, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                Logger.w(TAG, H001575f1._se_v1("").intern());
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

    private f requestWithRetry(ExecutorService executor, String requestId,
        c grsLocalCache) {
        long start = SystemClock.elapsedRealtime();
        int httpCode = 0;
        f result = requestFromUrls(executor, serviceUrls, requestId, grsLocalCache);
        if (result != null) {
            httpCode = result.b();
        }

        Logger.v(TAG, H001575f1._se_v1("").intern(), httpCode);
        if (httpCode == 404 || httpCode == 401) {
            if (TextUtils.isEmpty(getCachedAppName()) && TextUtils
                .isEmpty(baseInfo.getAppName())) {
                Logger.i(TAG, H001575f1._se_v1("").intern());
                return null;
            } else {
                pendingFutures.clear();
                Logger.i(TAG, H001575f1._se_v1("").intern());
                result = requestFromUrls(executor, appUrls, requestId, grsLocalCache);
            }
        }
        long reportCost = SystemClock.elapsedRealtime() - start;
        h.a(new ArrayList<f>(responses), reportCost, reportJson,
            context);
        return result;
    }

    private String getCachedAppName() {
        b cache = b.a(this.context.getPackageName(),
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

    public com.huawei.hms.framework.network.grs.c.b.d a() {
        return resultConfig;
    }

    public f a(final ExecutorService executor,
        final String requestId, final c grsLocalCache) {
        f response = null;
        if (appUrls == null || serviceUrls == null) {
            return response;
        }
        try {

            com.huawei.hms.framework.network.grs.c.b.d config = a();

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

    public void a(com.huawei.hms.framework.network.grs.c.b.d config) {
        this.resultConfig = config;
    }

    /**
     * 从两种请求的返回中取一个返回.
     *
     */
    @Override
    public synchronized void a(f response) {
        responses.add(response);
        if (lastResponse != null && lastResponse.m()) {
            Logger.v(TAG, H001575f1._se_v1("").intern());
            return;
        }

        if (response.l()) {
            Logger.i(TAG, H001575f1._se_v1("").intern());
            String expressKey = baseInfo.getGrsParasKey(false, true, context);
            com.huawei.hms.framework.network.grs.d.d.a cacheEntry = new com.huawei.hms.framework.network.grs.d.d.a(response.j(),
                SystemClock.elapsedRealtime());
            com.huawei.hms.framework.network.grs.d.d.a(expressKey, cacheEntry);
            return;
        } else if (!response.m()) {
            Logger.v(TAG, H001575f1._se_v1("").intern());
            return;
        }

        lastResponse = response;
        this.listener.a(baseInfo, lastResponse, context,
            this.requestConfig);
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
        com.huawei.hms.framework.network.grs.c.b.d config = com.huawei.hms.framework.network.grs.c.a.a.a(this.context);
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
        if (ipUrls == null || ipUrls.size() <= 0) {
            Logger.v(TAG, H001575f1._se_v1("").intern());
            return;
        }

        if (ipUrls.size() > 10) {
            throw new IllegalArgumentException(H001575f1
                ._se_v1("").intern());
        }

        String ckt = config.c();
        String diffName = config.b();
        // ipUrls.size() must bigger than 0.
        for (String url : ipUrls) {
            if (!url.startsWith(H001575f1._se_v1("").intern())) {
                Logger.w(TAG, H001575f1._se_v1("").intern());
                continue;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            String queryApp;
            if (TextUtils.isEmpty(getCachedAppName())) {
                queryApp = this.baseInfo.getAppName();
            } else {
                queryApp = getCachedAppName();
            }
            sb.append(String.format(Locale.ROOT, ckt, queryApp));
            String queryPara = baseInfo.getGrsReqParamJoint(false, false,
                H001575f1._se_v1("").intern(), this.context);
            if (!TextUtils.isEmpty(queryPara)) {
                sb.append(H001575f1._se_v1("").intern()).append(queryPara);
            }
            String appNameQuery = sb.toString();
            appUrls.add(appNameQuery);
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

    public static f a(e grsRequestManager, final ExecutorService executor,
        final String requestId, final c grsLocalCache) {
        return grsRequestManager.requestWithRetry(executor, requestId, grsLocalCache);
    }

}

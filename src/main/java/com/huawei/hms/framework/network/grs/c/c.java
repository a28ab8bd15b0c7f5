/*
 * Resolves a service address: it extracts one from a string held in the manager's a() store, and
 * builds a request from the base info and context only when that yields nothing or the expiry
 * check fires. Before querying, it merges the request's JSON into an array in the local cache. It
 * then either queries synchronously and re-extracts the address, or starts an asynchronous query
 * and returns the old value.
 */
package com.huawei.hms.framework.network.grs.c;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.GrsLocalCache;
import com.huawei.hms.framework.network.grs.local.GrsManager;
import com.huawei.hms.framework.network.grs.query.JsonArrayMerger;
import com.huawei.hms.framework.network.grs.request.GrsRequestBuilder;
import com.huawei.hms.framework.network.grs.util.ExpiryChecker;

import org.json.JSONException;

public class c {

    private Context a;

    private GrsBaseInfo b;

    /**
     * In expressions the simple name c refers to this field, not the class, so c.a(), c.b() and
     * c.c() are calls on the manager.
     */
    private GrsManager c;

    /**
     * @param context context
     * @param manager manager
     * @param baseInfo basic domain info
     */
    public c(Context context, GrsManager manager, GrsBaseInfo baseInfo) {
        this.a = context;
        this.b = baseInfo;
        this.c = manager;
    }

    /**
     * Resolve url according to configuration
     *
     * @param isSync false for asynchronous query, true for synchronous query
     * @return Get the interface address of the specified service
     */
    public String a(boolean isSync) {
        String cachedValue = c.a().getString(StringDecoder._se_v1("").intern(), "");
        String serviceName = StringDecoder._se_v1("").intern();
        String urlKey = StringDecoder._se_v1("").intern();

        // Build the address from the cached value
        String urlStr = com.huawei.hms.framework.network.grs.a_2.a(cachedValue, serviceName, urlKey);
        String message = StringDecoder._se_v1("").intern() + urlStr;
        String tag = StringDecoder._se_v1("").intern();
        Logger.i(tag, message);

        String urlExpireTime = c.a().getString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());

        // Stays 0 when the stored value is empty, fails the pattern match or fails to parse, and 0
        // is then what the expiry check receives.
        long refreshInterval = 0L;
        if (!TextUtils.isEmpty(urlExpireTime) && urlExpireTime.matches(StringDecoder._se_v1("").intern())) {
            try {
                refreshInterval = Long.parseLong(urlExpireTime);
            } catch (NumberFormatException e) {
                Logger.w(tag, StringDecoder._se_v1("").intern(), e);
            }
        }

        // A request is made only when no address was extracted or the check reports expiry;
        // otherwise the cached address is returned with no query.
        if (TextUtils.isEmpty(urlStr) || ExpiryChecker.isExpired(Long.valueOf(refreshInterval))) {
            GrsRequestBuilder requestBuilder =
                    new GrsRequestBuilder(b, a);

            requestBuilder.addKey(serviceName);

            GrsLocalCache localCache = c.c();
            // Without a local cache the merge is skipped and null is passed to the query.
            if (localCache != null) {
                String cacheKey = StringDecoder._se_v1("").intern();
                String storedValue = localCache.getString(cacheKey, "");
                String mergedValue;
                try {
                    mergedValue = JsonArrayMerger.mergeJsonArrays(storedValue, requestBuilder.toJson());
                } catch (JSONException e) {
                    Logger.w(tag, StringDecoder._se_v1("").intern(), e);
                    mergedValue = null;
                }
                // A JSON failure sets the merged value to null, so a null or empty result leaves
                // the stored array unchanged.
                if (!TextUtils.isEmpty(mergedValue)) {
                    localCache.putString(cacheKey, mergedValue);
                }
            }

            // Synchronous calls wait for the response, asynchronous calls only start the request
            if (isSync) {
                f response = c.b().queryGrs(requestBuilder, serviceName, localCache);
                if (response != null) {
                    // A null response keeps the cached address, which may be empty.
                    urlStr = com.huawei.hms.framework.network.grs.a_2.a(response.i(), serviceName, urlKey);
                }
                Logger.i(tag, StringDecoder._se_v1("").intern() + urlStr);
            } else {
                Logger.i(tag, StringDecoder._se_v1("").intern());
                // No callback is passed, so this call returns the cached, possibly empty or
                // expired, address at once.
                c.b().queryGrsAsync(requestBuilder, null, serviceName, localCache);
            }
        }

        return urlStr;
    }
}

/*
 * Resolves a server URL and keeps it in a static field that getSiteCode returns. The URL either
 * arrives directly through onAddressReceived or is built from candidate URLs through
 * ServiceVerifyKit. If the kit yields nothing, a blocking request to a default address read from
 * resources asks the server for it. Once a value is set, later onUrlsReceived calls keep it.
 */
package com.huawei.updatesdk.serveraddress;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.framework.base.network.RequestExecutor;
import com.huawei.updatesdk.framework.app.factory.bean.BeanBase;
import com.huawei.updatesdk.framework.base.network.bean.ServerConfig;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.service.appmgr.bean.AppMgrRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppMgrResponse;
import com.huawei.updatesdk.service.appmgr.bean.AppMgrResult;
import com.huawei.updatesdk.device.BaseInfo;
import com.huawei.updatesdk.support.device.BaseInfoFactory;
import com.huawei.updatesdk.support.util.AppUtils;
import com.huawei.updatesdk.util.FormatUtils;
import com.huawei.updatesdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceVerifyUrlProvider extends ServerAddressProvider {

    /**
     * Static, so the value is shared across every instance, including those cached by the factory.
     * It stays null until first set.
     */
    private static String serverUrl = null;

    @Override
    public String getGrsServiceName() {
        return H001575f1._se_v1("").intern();
    }

    @Override
    public String getDefaultAddress(Context context) {

        // The default address is a string resource looked up by name.
        return ResourceUtils.getStringByName(context,
                H001575f1._se_v1("").intern());
    }

    @Override
    public void onAddressReceived(String url) {
        a.b(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + url);
        // Overwrites unconditionally, unlike onUrlsReceived, which keeps an existing value.
        serverUrl = url;
    }

    @Override
    public void onUrlsReceived(List<String> urls) {
        // An already-known URL short-circuits, so verification and the network fallback only run
        // while no value is set.
        if (!TextUtils.isEmpty(serverUrl)) {
            return;
        }
        // buildVerifyUrl returns null after any Throwable, which also leads to the fallback below.
        serverUrl = buildVerifyUrl(urls);
        if (TextUtils.isEmpty(serverUrl)) {
            // no verified address available, ask the server instead
            fetchServerUrl();
        }
        a.b(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + serverUrl);
    }

    /**
     * Runs synchronously on the caller's thread through RequestExecutor.execute. It points
     * ServerConfig at the resource default address before the request is executed.
     */
    private void fetchServerUrl() {
        Context context = AppContext.getInstance().getContext();
        String url = getDefaultAddress(context);
        ServerConfig.setServerUrl(url);
        AppMgrRequest request = new AppMgrRequest(null);
        BeanBase responseBase = new RequestExecutor(request, null).execute();
        // On failure the shared URL stays empty.
        if (responseBase.isSuccess()) {
            // The cast relies on a successful response being an AppMgrResponse.
            AppMgrResponse response = (AppMgrResponse) responseBase;
            AppMgrResult resultInfo = response.getResult();
            if (resultInfo != null) {
                // The returned URL may itself be null or empty.
                serverUrl = response.getResult().getServerUrl();
                a.b(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + serverUrl);
            } else {
                a.b(H001575f1._se_v1("").intern(), H001575f1._se_v1("").intern() + response.toString());
            }
        }
    }

    private String buildVerifyUrl(List<String> urls) {
        String tag = H001575f1._se_v1("").intern();
        String uri = null;
        try {
            Context context = AppContext.getInstance().getContext();
            ServiceVerifyKit.Builder builder = new ServiceVerifyKit.Builder();
            Intent intent = new Intent(H001575f1._se_v1("").intern());
            builder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // Candidates are used only when the list holds exactly one entry. For example, with
            // [u] only u is resolved, while lists of two or more, or an empty list, give the
            // builder no URLs.
            if (!FormatUtils.isEmpty(urls) && urls.size() < 2) {
                List<String> converedUrl = new ArrayList<>();
                for (String url : urls) {
                    String newUrl = AppUtils.resolve(context, url);
                    // Entries that resolve to empty are dropped. If all are dropped, no list
                    // reaches the builder.
                    if (!TextUtils.isEmpty(newUrl)) {
                        converedUrl.add(newUrl);
                    }
                }
                if (!FormatUtils.isEmpty(converedUrl)) {
                    builder.d(converedUrl);
                }
            }
            BaseInfo baseInfo = BaseInfoFactory.getBaseInfo();
            // One builder call per product name, each paired with the same signature.
            for (String product : baseInfo.getNameList()) {
                builder.a(baseInfo.getSignature(), product);
            }
            uri = builder.b();
            a.b(tag, H001575f1._se_v1("").intern() + uri);
        } catch (Throwable exp) {
            a.c(tag, H001575f1._se_v1("").intern() + exp.toString());
        }
        return uri;
    }

    @Override
    public String getSiteCode() {
        // Returns the shared server URL, which is null until one of the paths above sets it.
        return serverUrl;
    }
}

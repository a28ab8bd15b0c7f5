/*
 * Wraps the server URL from the store's answer in an AppMgrResult. It gives null when that URL is
 * null or empty.
 */
package com.huawei.updatesdk.service.appmgr.bean;

import android.text.TextUtils;

import com.huawei.updatesdk.framework.app.factory.bean.BeanBase;

/**
 * The store server's answer to AppMgrRequest
 */
public class AppMgrResponse extends BeanBase {
    /**
     * Filled from the JSON key serverUrl by BeanBase.fromJson.
     */
    private String serverUrl;

    public AppMgrResult getResult() {
        return TextUtils.isEmpty(serverUrl) ? null : new AppMgrResult(serverUrl);
    }
}

package com.huawei.updatesdk.framework.app.factory.bean;

import android.text.TextUtils;

import com.huawei.updatesdk.framework.base.network.bean.ServerConfig;

/**
 * A request to the store server: its method name, its body (the bean's fields as JSON) and the server address
 */
public class RequestBean extends BeanBase {
    private transient String method;
    private transient String serverUrl;

    public RequestBean(String method, String serverUrl) {
        this.method = method;
        this.serverUrl = serverUrl;
    }

    public String getMethod() {
        return method;
    }

    /**
     * @return the request body
     */
    public String getUrl() throws IllegalAccessException, org.json.JSONException {
        return toJson();
    }

    /**
     * @return the server address: the request's own, else the configured one
     */
    public String getTempUrl() {
        return TextUtils.isEmpty(serverUrl) ? ServerConfig.getServerUrl() : serverUrl;
    }
}

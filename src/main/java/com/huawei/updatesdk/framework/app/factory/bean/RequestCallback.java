package com.huawei.updatesdk.framework.app.factory.bean;

/**
 * Receives a request's response: prePostResult on the worker thread, notifyResult on the main thread
 */
public interface RequestCallback {
    void prePostResult(RequestBean request, BeanBase response);

    void notifyResult(RequestBean request, BeanBase response);
}

/*
 * Runs a store request on the calling thread. The constructor wraps the request and callback in
 * one RequestTask, and execute() returns whatever its runWithRetry yields.
 */
package com.huawei.updatesdk.framework.base.network;

import com.huawei.updatesdk.framework.app.factory.RequestTask;
import com.huawei.updatesdk.framework.app.factory.bean.BeanBase;
import com.huawei.updatesdk.framework.app.factory.bean.RequestBean;
import com.huawei.updatesdk.framework.app.factory.bean.RequestCallback;

/**
 * Runs a request on the calling thread, with the retries of RequestTask
 */
public class RequestExecutor {
    private final RequestTask task;

    public RequestExecutor(RequestBean request, RequestCallback callback) {
        task = new RequestTask(request, callback);
    }

    public BeanBase execute() {
        return task.runWithRetry();
    }
}

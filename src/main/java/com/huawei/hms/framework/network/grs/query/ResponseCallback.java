package com.huawei.hms.framework.network.grs.query;

import com.huawei.hms.framework.network.grs.c.f;

/**
 * Receives the answer of each route server request
 */
public interface ResponseCallback {
    void onResponse(f response);
}

package com.huawei.updatesdk.service.appmgr.bean;

import android.text.TextUtils;

import com.huawei.updatesdk.framework.app.factory.bean.BeanBase;

/**
 * The store server's answer to UpdateCheckRequest
 */
public class UpdateCheckResponse extends BeanBase {
    private String serverAddress;

    public boolean isSuccessful() {
        return isSuccess();
    }

    /**
     * @return the available update, null when there is none
     */
    public UpdateInfo getUpdateInfo() {
        return TextUtils.isEmpty(serverAddress) ? null : new UpdateInfo(serverAddress);
    }
}

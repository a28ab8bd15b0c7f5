package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.UpdateInfo;

/**
 * The app's listener for the outcome of UpdateChecker.checkUpdate
 */
public interface CheckUpdateListener {
    void onUpdateAvailable(UpdateInfo info);

    void onNoUpdate(int code);

    void onCheckFailed(int code);
}

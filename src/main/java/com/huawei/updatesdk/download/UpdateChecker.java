/*
 * Runs an update check and routes its outcome to one static listener. checkUpdate queues an
 * UpdateCheckRequest with TaskManager, and UpdateCheckCallback.notifyResult later maps the
 * response onto onUpdateAvailable, onNoUpdate or onCheckFailed. The silence flag decides two
 * things: whether the request carries the configured site code, and whether a returned server
 * address is forwarded to a ServerUrlProviderFactory provider.
 */
package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.serveraddress.ServerUrlProviderFactory;
import com.huawei.updatesdk.task.TaskManager;
import com.huawei.updatesdk.framework.app.factory.bean.RequestBean;
import com.huawei.updatesdk.framework.app.factory.bean.RequestCallback;
import com.huawei.updatesdk.framework.app.factory.bean.BeanBase;
import com.huawei.updatesdk.service.appmgr.bean.UpdateCheckRequest;
import com.huawei.updatesdk.service.appmgr.bean.UpdateCheckResponse;
import com.huawei.updatesdk.service.appmgr.bean.UpdateInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;

public class UpdateChecker {

    /**
     * Shared by every check and read only when a result arrives, so the listener set at that
     * moment receives it; with none set, results are dropped.
     */
    private static CheckUpdateListener updateListener;

    public static CheckUpdateListener getUpdateListener() {
        return updateListener;
    }

    public static void setUpdateListener(CheckUpdateListener listener) {
        updateListener = listener;
    }

    public static void checkUpdate(boolean silence) {
        // Silent checks pass the configured site code; other checks pass null.
        String serverAddress = silence ? UpdateConfig.getInstance().getSiteCode() : null;
        UpdateCheckRequest req = new UpdateCheckRequest(serverAddress);
        TaskManager.createTask(req, new UpdateCheckCallback(silence));
    }

    public static class UpdateCheckCallback implements RequestCallback {
        private boolean silence;

        public UpdateCheckCallback(boolean bool) {
            silence = bool;
        }

        @Override
        public void prePostResult(RequestBean request, BeanBase response) {
        }

        @Override
        public void notifyResult(RequestBean request, BeanBase response) {
            if (UpdateChecker.getUpdateListener() == null) {
                return;
            }
            // Successful UpdateCheckResponse goes to the inner branch, a failed one goes to
            // onCheckFailed, and any other response type goes to onNoUpdate with its code.
            if (!(response instanceof UpdateCheckResponse) || ((UpdateCheckResponse) response).isSuccessful()) {
                if (response instanceof UpdateCheckResponse) {
                    UpdateInfo appDesc = ((UpdateCheckResponse) response).getUpdateInfo();
                    // A successful response without update info counts as "no update", not as a
                    // failure.
                    if (appDesc == null) {
                        UpdateChecker.getUpdateListener().onNoUpdate(response.getResponseCode());
                        return;
                    }

                    // Only non-silent checks forward the server address, and this happens before
                    // the listener is told about the update.
                    if (!silence) {
                        ServerUrlProviderFactory.forKey(StringDecoder._se_v1("").intern())
                                .onAddressReceived(appDesc.getServerAddress());
                    }
                    UpdateChecker.getUpdateListener().onUpdateAvailable(appDesc);
                } else {
                    UpdateChecker.getUpdateListener().onNoUpdate(response.getResponseCode());
                }
            } else {
                UpdateChecker.getUpdateListener().onCheckFailed(response.getResponseCode());
            }
        }
    }
}

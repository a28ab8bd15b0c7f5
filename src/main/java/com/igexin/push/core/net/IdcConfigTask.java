/*
 * Requests IDC configuration. A reply is Base64-decoded, then decoded with ByteCodec into a config
 * string. That string is saved through a queued ConfigSaveTask and applied through ConfigUpdater.
 * After that, the static idcList is saved and used to rebuild the IDC config URL. SettingsStore's
 * last timestamp is set to 0 after a successful parse and to the current time on any error.
 */
package com.igexin.push.core.net;

import android.util.Base64;

import apkmanager.stringen.v1.H001575f1;

import com.igexin.base.codec.ByteCodec;
import com.igexin.log.util.LogUtil;
import com.igexin.base.core.util.TaskExecutor;
import com.igexin.push.config.ConfigIdcTask;
import com.igexin.push.config.ConfigSaveTask;
import com.igexin.push.config.ConfigStore;
import com.igexin.push.config.ConfigUpdater;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.command.IdcUrlBuilder;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.http.NetTask;

import org.json.JSONArray;

public final class IdcConfigTask extends NetTask {

    /**
     * Static and shared: each constructor call replaces the list for every task.
     */
    public static JSONArray idcList;
    public static final String TAG = "";

    public IdcConfigTask(String url, JSONArray idcList) {
        super(url);
        IdcConfigTask.idcList = idcList;
    }

    private static void setIdcList(JSONArray idcList) {
        IdcConfigTask.idcList = idcList;
    }

    @Override
    public final void onError(Exception e1) {
        // Records when the failure happened, instead of the 0 written after success.
        SettingsStore.getInstance().setLastTimeStamp(System.currentTimeMillis());
        LogUtil.log(new StringBuilder(H001575f1._se_v1("")
                .intern())
                .append(e1.toString()).toString());
    }

    @Override
    public final void onResponse(byte[] payload) {
        // A null payload is ignored and leaves the timestamp as it was.
        if (payload != null) {
            try {
                byte[] decoded = ByteCodec.decode(Base64.decode(payload, Base64.DEFAULT));
                String configStr = new String(decoded);
                LogUtil.log(H001575f1._se_v1("")
                        .intern() + configStr);

                ConfigStore configStore = ConfigStore.getInstance();
                TaskExecutor.getInstance().addTask(new ConfigSaveTask(configStore, configStr), true, false);

                // The config is queued for saving before it is applied, and both use the same
                // decoded string.
                ConfigUpdater.update(configStr, true);

                // 重置时间戳
                SettingsStore.getInstance().setLastTimeStamp(0L);

                ConfigStore idcStore = ConfigStore.getInstance();
                // If idcList is null this throws, so the catch records the current time and
                // rethrows.
                String idcListStr = idcList.toString();
                TaskExecutor.getInstance().addTask(new ConfigIdcTask(idcStore, idcListStr), true, false);

                // The URL is rebuilt from the same list that was just queued for saving.
                SDKUrlConfig.setIdcConfigUrl(IdcUrlBuilder.build(idcList));
            } catch (Exception e1) {
                // 失败时记录当前时间
                SettingsStore.getInstance().setLastTimeStamp(System.currentTimeMillis());
                throw e1;
            }
        }
    }

    @Override
    public final int getType() {
        return 0;
    }
}

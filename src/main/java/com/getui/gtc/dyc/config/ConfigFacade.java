/*
 * Static entry points for reading, writing and watching SDK configuration. Each public method
 * first hands the caller's Context to GtcProvider when running outside the main process, then
 * delegates to the ConfigStore singleton for config data or to the ListenerRegistry singleton for
 * listeners. Only getConfig validates its SdkConfig first, and it returns null without touching
 * the store when any required field is empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigStore;
import com.getui.gtc.dyc.ListenerRegistry;
import com.getui.gtc.dyc.logging.GtcLog;

import java.util.Map;

public class ConfigFacade {
    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        // Outside the main process the provider context is set from the caller before the store is
        // reached; in the main process the existing context is left as it is.
        if(!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return ConfigStore.getInstance().getAllConfigs();
    }

    public static Map<String, String> getConfig(Context context, SdkConfig sdkConfig) {
        if(!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        // A failed validation yields null, so callers of getConfig must handle a null map.
        if(!isConfigValid(sdkConfig)) {
            return null;
        }
        return ConfigStore.getInstance().getConfig(sdkConfig);
    }

    public static Map<String, String> getConfigByKey(Context context, String key) {
        if(!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return ConfigStore.getInstance().getConfigByKey(key);
    }

    public static void addListener(Context context, ConfigListener listener) {
        if(!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ListenerRegistry.getInstance().addListener(listener);
    }

    public static void setConfig(Context context, String key, Map<String, String> value) {
        if(!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ConfigStore.getInstance().setConfig(key, value);
    }

    private static boolean isConfigValid(SdkConfig sdkConfig) {
        // Every field is checked even after one fails, so a single call logs each empty field;
        // TextUtils.isEmpty treats null and the empty string alike.
        boolean result = true;
        if (TextUtils.isEmpty(sdkConfig.getAppId())) {
            // Each log line is a decoded prefix joined with the tag; a null tag is appended as the
            // text null.
            GtcLog.logError(StringDecoder._se_v1("").intern() + sdkConfig.getTag());
            result = false;
        }

        if (TextUtils.isEmpty(sdkConfig.getAppKey())) {
            GtcLog.logError(StringDecoder._se_v1("").intern() + sdkConfig.getTag());
            result = false;
        }

        if (TextUtils.isEmpty(sdkConfig.getAppSecret())) {
            GtcLog.logError(StringDecoder._se_v1("").intern() + sdkConfig.getTag());
            result = false;
        }
        if (TextUtils.isEmpty(sdkConfig.getTag())) {
            GtcLog.logError(StringDecoder._se_v1("").intern() + sdkConfig.getTag());
            result = false;
        }
        return result;
    }

    public static void removeListener(Context context, ConfigListener configListener) {
        if(!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ListenerRegistry.getInstance().removeListener(configListener);
    }
}

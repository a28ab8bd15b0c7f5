/*
 * A singleton whose constructor registers DeviceInfo's broadcast receiver for one intent action on
 * the provider context. Static helpers parse line-based key/value text into two DeviceInfo maps.
 * parseProperties lowercases only the keys and fills primaryPackageMap. parsePropertiesLower
 * lowercases the whole text, values included, and fills romOverrides.
 */
package com.getui.gtc.dim.settings;

import android.content.IntentFilter;
import android.text.TextUtils;

import apkmanager.stringen.v1.H001575f1;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DimLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置信息
 */
public final class ConfigStore {
    private ConfigStore() {
        IntentFilter filter = new IntentFilter(H001575f1._se_v1("").intern());
        GtcProvider.context().registerReceiver(DeviceInfo.broadcastReceiver, filter);
    }

    public final Map<String, Integer> entries = new HashMap<>();

    /**
     * 按行解析 键=值，键转为小写
     * @param str
     */
    public static void parseProperties(String str) {
        // Null or empty input leaves the map unchanged.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        String[] lines = str.split(H001575f1._se_v1("").intern());
        for (String line : lines) {
            line = line.trim();
            String separator = H001575f1._se_v1("").intern();
            // String.split treats the separator as a regex; a line with fewer than two parts is
            // skipped, and with three or more parts only the first two are used.
            String[] ary = line.split(separator);
            if (ary.length >= 2) {
                // put overwrites, so when a key repeats, the later line wins.
                DeviceInfo.primaryPackageMap.put(ary[0].trim().toLowerCase(), ary[1].trim());
                DimLog.debug(H001575f1._se_v1("").intern() + ary[0].trim() + separator + ary[1].trim());
            }
        }
    }

    /**
     * 整体转为小写后按行解析 键=值
     * @param str
     */
    public static void parsePropertiesLower(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // Lowercasing before splitting means values are lowercased too, unlike in parseProperties.
        String[] lines = str.toLowerCase().split(H001575f1._se_v1("").intern());
        for (String line : lines) {
            line = line.trim();
            String separator = H001575f1._se_v1("").intern();
            String[] ary = line.split(separator);
            if (ary.length >= 2) {
                DeviceInfo.romOverrides.put(ary[0].trim(), ary[1].trim());
                DimLog.debug(H001575f1._se_v1("").intern() + ary[0].trim() + separator + ary[1].trim());
            }
        }
    }

    public static final class Holder {
        /**
         * Built on first access to Holder, so the receiver is registered once per class loader,
         * when getInstance is first called.
         */
        private static final ConfigStore INSTANCE = new ConfigStore();
        public static ConfigStore getInstance() {
            return INSTANCE;
        }
    }

}

/*
 * Carries config across restarts through the settings table. onUpgrade replays the stored config
 * JSON through ConfigUpdater, marked as not from the server, and then restores intervalSetting and
 * pollInterval into PushConfig2. saveAll writes those two numbers back as decimal strings.
 */
package com.igexin.push.config;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.StorageCallback;

/** Keeps the server's configuration (config JSON, IDC list, interval settings) as rows of the settings table. */
public final class ConfigStore implements StorageCallback {
    /**
     * Row types 60, 61, 62 and 63 are also written by ConfigSaveTask, ConfigIdcTask,
     * PollConfigTask and DeviceConfigTask, in that order.
     */
    static final int TYPE_CONFIG = 60;
    static final int TYPE_IDC_LIST = 61;
    static final int TYPE_INTERVAL_SETTING = 62;
    static final int TYPE_POLL_INTERVAL = 63;
    private static volatile ConfigStore instance;

    private ConfigStore() {
    }

    /**
     * Double-checked locking: because instance is volatile, the second check sees a fully built
     * store.
     */
    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        String config = SettingsStore.readString(db, TYPE_CONFIG);
        if (config != null) {
            ConfigUpdater.update(config, false);
        }
        String interval = SettingsStore.readString(db, TYPE_INTERVAL_SETTING);
        if (interval != null) {
            // A stored value that is not a decimal number throws NumberFormatException here, and
            // the poll interval row is then not read.
            PushConfig2.intervalSetting = Integer.parseInt(interval);
        }
        String poll = SettingsStore.readString(db, TYPE_POLL_INTERVAL);
        if (poll != null) {
            PushConfig2.pollInterval = Long.parseLong(poll);
        }
    }

    @Override
    public void saveAll(SQLiteDatabase db) {
        SettingsStore.writeString(db, TYPE_INTERVAL_SETTING, String.valueOf(PushConfig2.intervalSetting));
        SettingsStore.writeString(db, TYPE_POLL_INTERVAL, String.valueOf(PushConfig2.pollInterval));
    }

    @Override
    public void onClose() {
    }
}

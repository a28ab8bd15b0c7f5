package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.db.DbAction;

/** Writes the time of the last BI upload (PushConfig.lastSync) to the settings table. */
public class SettingsSyncTask extends DbAction {
    public SettingsSyncTask(SettingsStore store) {
    }

    @Override
    public void execute() {
        SettingsStore.writeString(database, SettingsStore.TYPE_LAST_SYNC_12, String.valueOf(PushConfig.lastSync));
    }
}

/*
 * A database action that saves PushConfig2.intervalSetting as a decimal string under
 * TYPE_INTERVAL_SETTING, which ConfigStore.onUpgrade parses back with Integer.parseInt.
 */
package com.igexin.push.config;

import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.db.DbAction;

/** Writes PushConfig2.intervalSetting. */
public final class PollConfigTask extends DbAction {
    public PollConfigTask(ConfigStore store) {
    }

    @Override
    public void execute() {
        SettingsStore.writeString(database, ConfigStore.TYPE_INTERVAL_SETTING, String.valueOf(PushConfig2.intervalSetting));
    }
}

/*
 * A database action that saves PushConfig2.pollInterval as a decimal string under
 * TYPE_POLL_INTERVAL, which ConfigStore.onUpgrade parses back with Long.parseLong.
 */
package com.igexin.push.config;

import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.db.DbAction;

/** Writes PushConfig2.pollInterval. */
public final class DeviceConfigTask extends DbAction {
    public DeviceConfigTask(ConfigStore store) {
    }

    @Override
    public void execute() {
        SettingsStore.writeString(database, ConfigStore.TYPE_POLL_INTERVAL, String.valueOf(PushConfig2.pollInterval));
    }
}

package com.igexin.push.core.storage;

import com.igexin.push.core.PushConfig;
import com.igexin.push.db.DbAction;

/** Writes the end of the server's delay (PushConfig.expireTime) to the settings table. */
public class SettingsStore$8 extends DbAction {
    public SettingsStore$8(SettingsStore store) {
    }

    @Override
    public void execute() {
        SettingsStore.writeString(database, SettingsStore.TYPE_VERSION_16, String.valueOf(PushConfig.expireTime));
    }
}

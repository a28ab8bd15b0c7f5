/*
 * A database action that stores the server's config JSON text under row type TYPE_CONFIG, which
 * ConfigStore.onUpgrade reads back and replays through ConfigUpdater.
 */
package com.igexin.push.config;

import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.db.DbAction;

/** Writes the config JSON the server sent. */
public final class ConfigSaveTask extends DbAction {
    private final String config;

    public ConfigSaveTask(ConfigStore store, String config) {
        this.config = config;
    }

    @Override
    public void execute() {
        SettingsStore.writeString(database, ConfigStore.TYPE_CONFIG, config);
    }
}

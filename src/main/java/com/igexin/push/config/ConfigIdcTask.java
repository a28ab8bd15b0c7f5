package com.igexin.push.config;

import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.db.DbAction;

/** Writes the IDC list (JSON array text) the config came with. */
public final class ConfigIdcTask extends DbAction {
    private final String idcList;

    public ConfigIdcTask(ConfigStore store, String idcList) {
        this.idcList = idcList;
    }

    @Override
    public void execute() {
        SettingsStore.writeString(database, ConfigStore.TYPE_IDC_LIST, idcList);
    }
}

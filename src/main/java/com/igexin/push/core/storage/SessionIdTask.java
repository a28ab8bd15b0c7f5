package com.igexin.push.core.storage;

import com.igexin.push.db.DbAction;

/** Writes a new session id to the settings table. */
public class SessionIdTask extends DbAction {
    private final String sessionId;

    public SessionIdTask(SettingsStore store, String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void execute() {
        SettingsStore.writeString(database, SettingsStore.TYPE_SESSION_ID_3, sessionId);
    }
}

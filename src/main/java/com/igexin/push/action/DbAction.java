package com.igexin.push.action;

import android.content.ContentValues;

/** The same database write under the name SettingsStore imports. */
public abstract class DbAction extends com.igexin.push.db.DbAction {
    public DbAction() {
    }

    public DbAction(ContentValues values) {
        super(values);
    }
}

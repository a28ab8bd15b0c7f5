package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** One table of an {@link AbstractDb}. */
public abstract class AbstractTable {
    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    /** Loads the table into memory; called when the table is added to its database. */
    public void initCache() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return db.getDatabase();
    }

    public long replace(String nullColumnHack, ContentValues values) {
        return getReadableDatabase().replace(getTableName(), nullColumnHack, values);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }
}

package com.igexin.push.core.storage;

import android.database.sqlite.SQLiteDatabase;

/** A store kept in the SDK's database: loads its rows when the database opens, writes them all, and closes. */
public interface StorageCallback {
    void onUpgrade(SQLiteDatabase db);

    void saveAll(SQLiteDatabase db);

    void onClose();
}

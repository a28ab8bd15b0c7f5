/*
 * Opens the SDK's SQLite database at schema version 1 and ties the settings, config and message
 * stores to its life. Each store loads its rows when a connection opens and writes them all back
 * when the helper closes. The query, update and delete helpers turn parallel column and value
 * arrays into a parameterized WHERE clause.
 */
package com.igexin.push.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.igexin.push.config.ConfigStore;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.StorageCallback;

/** The push SDK's SQLite database; the stores read and write their tables through it. */
public class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    /** The stores kept in this database: loaded when it opens, all written back when it closes. */
    private static StorageCallback[] stores() {
        return new StorageCallback[]{SettingsStore.getInstance(), ConfigStore.getInstance(), MessageStore.getInstance()};
    }

    /** The settings rows (type, value) and the message records the stores read and write. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS config (id INTEGER PRIMARY KEY, value)");
        db.execSQL("CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY, data BLOB, type INTEGER, time INTEGER, count INTEGER)");
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        for (StorageCallback store : stores()) {
            store.onUpgrade(db);
        }
    }

    @Override
    public synchronized void close() {
        // If no connection is open yet, getWritableDatabase opens one, which runs onOpen and so
        // loads every store before it is written back.
        SQLiteDatabase db = getWritableDatabase();
        for (StorageCallback store : stores()) {
            store.saveAll(db);
            store.onClose();
        }
        // The stores are saved and closed first, because saveAll needs the connection that
        // super.close releases.
        super.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor query(String table, String[] whereColumns, String[] whereValues, String orderBy) {
        return getReadableDatabase().query(table, null, where(whereColumns), whereValues, null, null, orderBy);
    }

    public int update(String table, android.content.ContentValues values, String[] whereColumns, String[] whereValues) {
        return getWritableDatabase().update(table, values, where(whereColumns), whereValues);
    }

    public int delete(String table, String[] whereColumns, String[] whereValues) {
        return getWritableDatabase().delete(table, where(whereColumns), whereValues);
    }

    /**
     * Joins each column as "column = ?" with AND, e.g. {"id", "type"} gives "id = ? AND type = ?",
     * so whereValues must hold one value per column in the same order. Null or empty yields null,
     * meaning no WHERE clause: query returns every row, and update or delete touch every row.
     */
    private static String where(String[] columns) {
        if (columns == null || columns.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(column).append(" = ?");
        }
        return sb.toString();
    }
}

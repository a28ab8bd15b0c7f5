/*
 * Subclasses name the database file and give its version. addTable links each table back to this
 * database and loads the table's cache at once. The SQLiteOpenHelper is made lazily on the first
 * getDatabase, and its onCreate runs the CREATE statement of every table registered up to then.
 */
package com.getui.gtc.base.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.getui.gtc.base.GtcProvider;

import java.util.ArrayList;
import java.util.List;

/** A database file named by the subclass; creates the tables added to it and loads their caches. */
public abstract class AbstractDb {
    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    public final <T extends AbstractTable> T addTable(T table) {
        table.db = this;
        tables.add(table);
        // initCache runs inside addTable, so a table that reads its data there opens the database
        // through this object during the call.
        table.initCache();
        return table;
    }

    final synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(GtcProvider.context(), getDbName(), null, getVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // onCreate runs only for a new file, so a table added after the file exists
                    // gets no CREATE from here.
                    for (AbstractTable table : tables) {
                        db.execSQL(table.createSql());
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}

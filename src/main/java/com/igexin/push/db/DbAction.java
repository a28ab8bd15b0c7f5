package com.igexin.push.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.base.core.task.ScheduledTask;

/** A database write run on the task scheduler with the writable database of {@link #helper}. */
public abstract class DbAction extends ScheduledTask {
    /** The SDK's database, set when the push core starts. */
    public static DbHelper helper;
    public SQLiteDatabase database;
    public ContentValues values;

    public DbAction() {
    }

    public DbAction(ContentValues values) {
        this.values = values;
    }

    public abstract void execute();

    @Override
    public void executeTask() throws Exception {
        database = helper.getWritableDatabase();
        execute();
    }
}

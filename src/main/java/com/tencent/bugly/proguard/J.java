/*
 * Stores byte values in one SQLite table, keyed by a type number and a string key. Both public
 * operations wrap their SQL in a Callable and pass it to run. run queues it on a single-thread
 * executor, so operations run one at a time in the order they were submitted. A synchronous call
 * blocks until its operation and listener finish; an asynchronous one returns at once with no
 * result.
 */
package com.tencent.bugly.proguard;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.bugly.a;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The SDK's key/value store in SQLite: values by type and key. Every operation runs on the store's thread; a
 * synchronous one is waited for. The listener, if any, runs when the operation is done.
 */
public final class J extends SQLiteOpenHelper {
    private static J instance;
    /**
     * This one thread runs all database work, including the listener calls.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final List<a> modules;

    private J(Context context, List<a> modules) {
        // Database file name and schema version 1; onCreate runs only when the file is first
        // created.
        super(context, "bugly_db", null, 1);
        this.modules = modules;
    }

    public static synchronized J a(Context context, List<a> modules) {
        if (instance == null) {
            instance = new J(context, modules);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key makes each (type, key) pair unique, which lets
        // CONFLICT_REPLACE in the put overwrite an old row.
        db.execSQL("CREATE TABLE t_pf (_tp INTEGER NOT NULL, _id TEXT NOT NULL, _dt BLOB, PRIMARY KEY (_tp, _id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private <T> T run(java.util.concurrent.Callable<T> op, final Runnable listener, boolean sync) {
        // The listener runs on the store thread after op returns. If op throws, the listener is
        // skipped and the failure surfaces through get.
        Future<T> f = executor.submit(() -> {
            T r = op.call();
            if (listener != null) {
                listener.run();
            }
            return r;
        });
        // Asynchronous calls return null at once, so callers must treat null as no result.
        if (!sync) {
            return null;
        }
        try {
            // Any failure, from op or from the wait, is logged and turned into null.
            return f.get();
        } catch (Exception e) {
            X.b(e);
            return null;
        }
    }

    /** Stores value under (type, key), replacing an older one. */
    public boolean a(final int type, final String key, final byte[] value, Runnable listener, boolean sync) {
        Boolean ok = run(() -> {
            ContentValues cv = new ContentValues();
            cv.put("_tp", type);
            cv.put("_id", key);
            cv.put("_dt", value);
            // insertWithOnConflict returns -1 on error, which makes ok false. For example, storing
            // (2, "k") twice leaves one row holding the second value.
            return getWritableDatabase().insertWithOnConflict("t_pf", null, cv, SQLiteDatabase.CONFLICT_REPLACE) >= 0;
        }, listener, sync);
        // Returns false when the put failed, threw or was asynchronous, since in those cases ok is
        // false or null.
        return ok != null && ok;
    }

    /** The values of a type by key; null unless synchronous. */
    public Map<String, byte[]> a(final int type, Runnable listener, boolean sync) {
        // Returns the key-to-blob map, which is empty when the type has no rows. It is null when
        // the call is asynchronous or fails.
        return run(() -> {
            Map<String, byte[]> out = new HashMap<>();
            // Try-with-resources closes the cursor even if a read throws.
            try (Cursor c = getReadableDatabase().query("t_pf", new String[]{"_id", "_dt"}, "_tp = ?",
                    new String[]{String.valueOf(type)}, null, null, null)) {
                while (c.moveToNext()) {
                    out.put(c.getString(0), c.getBlob(1));
                }
            }
            return out;
        }, listener, sync);
    }
}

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

/** The SDK's key/value store in SQLite, values grouped by type. */
public class J extends SQLiteOpenHelper {
    /** Told when a write has finished. */
    public interface Listener {
        void onDone(boolean ok);
    }

    private static J instance;

    private J(Context context) {
        super(context, "bugly_db", null, 1);
    }

    public static synchronized J a(Context context, List<a> modules) {
        if (instance == null) {
            instance = new J(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE t_pf (_tp INTEGER, _id TEXT, _dt BLOB, PRIMARY KEY (_tp, _id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized boolean a(int type, String key, byte[] value, Listener listener, boolean async) {
        ContentValues values = new ContentValues();
        values.put("_tp", type);
        values.put("_id", key);
        values.put("_dt", value);
        boolean ok = getWritableDatabase().replace("t_pf", null, values) >= 0;
        if (listener != null) {
            listener.onDone(ok);
        }
        return ok;
    }

    public synchronized Map<String, byte[]> a(int type, Listener listener, boolean async) {
        Map<String, byte[]> result = new HashMap<>();
        try (Cursor cursor = getReadableDatabase().query("t_pf", new String[]{"_id", "_dt"}, "_tp = ?",
                new String[]{String.valueOf(type)}, null, null, null)) {
            while (cursor.moveToNext()) {
                result.put(cursor.getString(0), cursor.getBlob(1));
            }
        }
        if (listener != null) {
            listener.onDone(true);
        }
        return result;
    }
}

/*
 * Reads one encrypted value from a local SQLite database and returns it as text, or null.
 * readCache checks that the database file exists, builds the shared DbHelper once, reads one
 * column of the first matching row and decrypts that blob with a key derived from the package
 * name.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.util.crypto.BlobCipher;
import com.getui.gtc.util.crypto.Codec;
import com.getui.gtc.util.log.Logger2;

public final class DatabaseCache {
    /**
     * Built by the first readCache call that finds the database file, then reused.
     */
    private static DbHelper helper;

    public static final class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
            // onCreate and onUpgrade do nothing, so this helper only opens tables that other code
            // has already filled.
            super(context, StringDecoder.decode("").intern(), null, 5);
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static String readCache(Context context) {
        SQLiteDatabase db = null;
        Cursor c = null;
        // Checked first because getReadableDatabase would otherwise create an empty database file
        // under this name.
        if (!context.getDatabasePath(StringDecoder.decode("").intern()).exists()) {
            return null;
        }
        if (helper == null) {
            helper = new DbHelper(context);
        }
        try {
            db = helper.getReadableDatabase();
            // Binds a single selection argument; only the first returned row is read.
            c = db.query(StringDecoder.decode("").intern(), new String[]{StringDecoder.decode("").intern()}, StringDecoder.decode("").intern(), new String[]{StringDecoder.decode("").intern()}, null, null, null);
            if (c != null && c.moveToNext()) {
                byte[] encryptBuffer = c.getBlob(0);
                if (encryptBuffer != null) {
                    // The stored blob is keyed by the package name
                    return new String(BlobCipher.decrypt(encryptBuffer, Codec.deriveKey(context.getPackageName())));
                }
            }
        } catch (Exception e) {
            Logger2.log(e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Reached when no row matches, the blob is null, or any step threw.
        return null;
    }
}

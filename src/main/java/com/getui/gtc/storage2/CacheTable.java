/*
 * Stores, per integer bizId, a timestamp, a long value and an int flag in a database table,
 * mirrored in in-memory sparse arrays. initCache fills the arrays from existing rows. The save
 * methods write a row with replace and update the arrays only when replace does not return -1, and
 * the getters read only the arrays.
 */
package com.getui.gtc.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.internal.log.Logger2;

public class CacheTable extends AbstractTable {
    private SparseArray<Long> timestamps;
    private SparseArray<Long> values;
    private SparseIntArray flags;

    public CacheTable() {
        timestamps = new SparseArray<>();
        values = new SparseArray<>();
        flags = new SparseIntArray();
    }

    /**
     * Returns 0 when bizId was never loaded or saved, so a missing entry looks the same as a
     * stored zero.
     */
    public final long getTimestamp(int bizId) {
        Long timestamp = timestamps.get(bizId);
        if (timestamp == null) {
            return 0;
        }
        return timestamp;
    }

    public final void saveTimestamp(int bizId, long timestamp) {
        // This local ContentValues named values hides the field, which saveValue reaches as
        // this.values.
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), bizId);
        // Longs are stored as strings and parsed back in initCache.
        values.put(StringDecoder._se_v1("").intern(), String.valueOf(timestamp));
        long code = replace(null, values);
        // A return of -1 from replace means the write failed, and memory is then left unchanged.
        if (code != -1) {
            timestamps.put(bizId, timestamp);
        }
    }

    public final void saveValue(int bizId, long value, int flag) {
        ContentValues values = new ContentValues();
        values.put(StringDecoder._se_v1("").intern(), bizId);
        values.put(StringDecoder._se_v1("").intern(), String.valueOf(value));
        values.put(StringDecoder._se_v1("").intern(), flag);
        long code = replace(null, values);
        if (code != -1) {
            this.values.put(bizId, value);
            this.flags.put(bizId, flag);
        }
    }

    public final long getValue(int bizId) {
        Long ver = values.get(bizId);
        if (ver == null) {
            return 0;
        }
        return ver;
    }

    public final int getFlag(int bizId) {
        // SparseIntArray.get returns 0 for an unknown key.
        return flags.get(bizId);
    }

    @Override
    public String createSql() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return StringDecoder._se_v1("").intern();
    }

    @Override
    public void initCache() {
        String k_flag = StringDecoder._se_v1("").intern();
        String k_value = StringDecoder._se_v1("").intern();
        String k_ts = StringDecoder._se_v1("").intern();
        String k_id = StringDecoder._se_v1("").intern();
        Cursor cursor = null;
        try {
            cursor = query(new String[]{k_id, k_ts, k_value, k_flag}, null, null);
            if (cursor == null) {
                return;
            }
            // Timestamp and value are parsed separately; if either string is null or fails to
            // parse, that entry is skipped while the row's other columns still load.
            while (cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex(k_id));
                long timestamp = 0;
                try {
                    String ts = cursor.getString(cursor.getColumnIndex(k_ts));
                    timestamp = Long.parseLong(ts);
                    timestamps.put(id, timestamp);
                } catch (Exception e) {
                }
                long value = 0;
                try {
                    String ver = cursor.getString(cursor.getColumnIndex(k_value));
                    value = Long.parseLong(ver);
                    values.put(id, value);
                } catch (Exception ignored) {
                }
                // The flag is read as an int with no parse step, so one is stored for every row
                // read.
                int flag = cursor.getInt(cursor.getColumnIndex(k_flag));
                flags.put(id, flag);
            }
        } catch (Exception e) {
            // Any other failure stops loading; rows read so far stay cached and the cursor is
            // still closed below.
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}

/*
 * Maps numbered rows of the config table to fields. initCache fills the fields from every row, and
 * update writes one row, replacing any row with the same id. Field and row stay in step because
 * callers assign the field only after update succeeds, as setReportCache does.
 */
package com.getui.gtc.storage2;

import android.content.ContentValues;
import android.database.Cursor;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.util.log.Logger2;

/** The GTC config table: one text value per numbered row (4 client id, 6 last usage report, 7 report cache, 9 generated id, 15 last device report). */
public class ConfigStore extends AbstractTable {
    static final int CLIENT_ID = 4;
    static final int LAST_USAGE_TIME = 6;
    static final int REPORT_CACHE = 7;
    static final int GENERATED_ID = 9;
    static final int LAST_DEVICE_TIME = 15;

    public String clientId;
    public String generatedId;
    public String reportCache;
    public long lastUsageTime;
    public long lastDeviceTime;

    ConfigStore() {
    }

    @Override
    public String createSql() {
        return "CREATE TABLE IF NOT EXISTS config (id INTEGER PRIMARY KEY, value TEXT)";
    }

    @Override
    public String getTableName() {
        return "config";
    }

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            // The loop and both time parses share one try, so a row whose value isn't a number
            // ends the read and leaves later rows unloaded. Ids other than the five constants are
            // ignored.
            cursor = query(new String[]{"id", "value"}, null, null);
            while (cursor.moveToNext()) {
                String value = cursor.getString(1);
                switch (cursor.getInt(0)) {
                    case CLIENT_ID:
                        clientId = value;
                        break;
                    case LAST_USAGE_TIME:
                        lastUsageTime = Long.parseLong(value);
                        break;
                    case REPORT_CACHE:
                        reportCache = value;
                        break;
                    case GENERATED_ID:
                        generatedId = value;
                        break;
                    case LAST_DEVICE_TIME:
                        lastDeviceTime = Long.parseLong(value);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Writes a row; true when it was stored (the caller then keeps the value in its field). */
    public boolean update(int id, Object value) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        // Every value is stored as its String.valueOf text. For example, a long 1700 becomes
        // "1700", which initCache parses back for the two time rows.
        values.put("value", String.valueOf(value));
        // replace returns -1 on failure, so any other result means the row was written.
        return replace(null, values) != -1;
    }

    public void setReportCache(String cache) {
        if (update(REPORT_CACHE, cache)) {
            reportCache = cache;
        }
    }

    public static final class Holder {
        public static CacheManager getInstance() {
            return CacheManager.getInstance();
        }
    }
}

/*
 * Stores any serializable object under a string key as encrypted Base64 text, with the time it was
 * written. saveEntry serializes, encrypts and encodes the object. Text that is too long is written
 * to a cache-directory file named from a hex digest of the key, and the row keeps a marker string
 * instead. loadEntry reverses this and returns the object with its timestamp as a CacheValue. Both
 * methods catch every Throwable and report failure as null or false.
 */
package com.getui.gtc.dim.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H001575f1;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.crypt.SecureCryptTools;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.device2.DimLog;
import com.getui.gtc.dim.settings.CacheValue;

import java.io.File;

/**
 * 缓存表操作
 */
public class CacheTable extends AbstractTable {

    @Override
    public String createSql() {
        return H001575f1._se_v1("").intern();
    }

    @Override
    public String getTableName() {
        return H001575f1._se_v1("").intern();
    }

    /**
     * 加载缓存条目
     */
    public final CacheValue loadEntry(String key) {

        String COL_VALUE = H001575f1._se_v1("").intern();
        String COL_TS = H001575f1._se_v1("").intern();
        CacheValue retVal = null;

        Cursor cursor = null;
        try
        {
            // Selects the timestamp and value columns for rows matching the key; only the first
            // matching row is read.
            cursor = getReadableDatabase().query(
                    H001575f1._se_v1("").intern(),
                    new String[]{COL_TS, COL_VALUE},
                    H001575f1._se_v1("").intern(),
                    new String[]{String.valueOf(key)}, null, null, null);

            if (cursor != null && cursor.moveToNext()) {

                String value = cursor.getString(cursor.getColumnIndex(COL_VALUE));
                long ts = cursor.getLong(cursor.getColumnIndex(COL_TS));
                cursor.close();
                // 文件索引化
                if (!TextUtils.isEmpty(value) && value.equals(H001575f1._se_v1("").intern())) {
                    File f = new File(
                            GtcProvider.context().getCacheDir(),
                            CryptTools.digestToHexString(H001575f1._se_v1("").intern(), (key + H001575f1._se_v1("").intern()).getBytes()));
                    // If the file is gone, value stays as the marker, and the exception from
                    // decoding it is caught below, so the method returns null.
                    if (f.exists()) {
                        // 读取bytes
                        value = new String(DeviceUtils.readFileBytes(f));
                    }
                }
                // Reverses saveEntry in the opposite order: Base64 decode, then decrypt, then
                // deserialize.
                byte[] bytes = Base64.decode(value, Base64.DEFAULT);
                Object deserialize = DeviceUtils.deserialize(SecureCryptTools.getInstance().decrypt(bytes));
                retVal = new CacheValue(deserialize, ts);
            }
        }
        catch (Throwable e)
        {
            DimLog.warn(e);
        }
        finally
        {
            if (cursor != null){
                cursor.close();
            }
        }
        // Null when there is no matching row or any step failed; otherwise the object with its
        // stored write time.
        return retVal;
    }

    /**
     * 保存缓存条目
     * 大数据存文件
     */
    public final boolean saveEntry(String key, Object value) {

        long rows;
        try {
            byte[] serialize = DeviceUtils.serialize(value);
            byte[] encrypt = SecureCryptTools.getInstance().encrypt(serialize);
            String encoded = Base64.encodeToString(encrypt, Base64.DEFAULT);
            // 条目索引化
            if (encoded.length() > 2 * 1024 * 1024 - 10000) {
                // 写文件
                File f = new File(
                        GtcProvider.context().getCacheDir(),
                        CryptTools.digestToHexString(H001575f1._se_v1("").intern(), (key + H001575f1._se_v1("").intern()).getBytes()));
                // The file is written before the row is replaced, so the row's marker never points
                // to a file that was not yet written.
                DeviceUtils.writeBytesToFile(encoded.getBytes(), f);
                encoded = H001575f1._se_v1("").intern();
            }
            ContentValues cv = new ContentValues();
            cv.put(H001575f1._se_v1("").intern(), key);
            cv.put(H001575f1._se_v1("").intern(), System.currentTimeMillis());
            cv.put(H001575f1._se_v1("").intern(), encoded);
            // Writes a whole row holding the key, the current time in milliseconds and the text;
            // the result is -1 on failure, which becomes false.
            rows = replace(null, cv);
        } catch (Throwable e) {
            DimLog.warn(e);
            return false;
        }
        return rows != -1;
    }
}

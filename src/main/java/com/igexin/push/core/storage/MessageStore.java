/*
 * Keeps messages waiting for resend both in a list in memory and in a database table, with every
 * table write queued as a DbAction on TaskExecutor. insert enforces a total cap and per-type caps,
 * or replaces the oldest record of a type, before it adds; removeRecord drops the record from the
 * list and queues the row's delete. onUpgrade fills the list from the table when the database
 * opens, deleting rows that are too old or retried too often. The list changes right away, while
 * the table follows once the queued task runs.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.H001575f1;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.core.util.TaskExecutor;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.action2.MsgRecord;
import com.igexin.push.db.DbAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageStore implements StorageCallback {
    /**
     * Total cap on records; types 2 and 7 may still be added past it, since each one replaces an
     * earlier record of its type.
     */
    private static final int MAX_RECORDS = 318;
    private static final int MAX_TYPE3_RECORDS = 300;
    private static final String TAG = "";

    private static volatile MessageStore instance;
    public final List<MsgRecord> records = new CopyOnWriteArrayList<>();

    private MessageStore() {}

    public static MessageStore getInstance() {
        if (instance == null) {
            synchronized (MessageStore.class) {
                if (instance == null) {
                    instance = new MessageStore();
                }
            }
        }
        return instance;
    }

    public void insert(MsgRecord record) {
        // 满了直接返回（类型 2、7 除外）
        if (records.size() >= MAX_RECORDS
                && record.type != 2 && record.type != 7) {
            return;
        }

        // Caps per type: 300 for type 3, 3 for types 5 and 8, 10 for type 6; for example, a fourth
        // type-5 record is dropped with no error. Other types meet only the total cap.
        switch (record.type) {
            case 3:
                if (countByType((byte) 3) >= MAX_TYPE3_RECORDS) return;
                break;
            case 5:
                if (countByType((byte) 5) >= 3) return;
                break;
            case 6:
                if (countByType((byte) 6) >= 10) return;
                break;
            case 8:
                if (countByType((byte) 8) >= 3) return;
                break;
            case 2:
            case 7:
                // 先删该类型第一条再加
                removeFirstByType(record.type);
                break;
        }

        // The list changes at once; the row is written later by the queued task.
        records.add(record);
        DbAction action = new DbAction(serialize(record)) {
            @Override
            public void execute() {
                // An insert-or-replace, so a row that clashes with an existing one overwrites it
                // instead of failing.
                database.replace(H001575f1._se_v1("").intern(), null, this.values);
            }
        };
        TaskExecutor.getInstance().addTask(action, false, true);
    }

    /**
     * The row's delete is queued even when no record in the list has this id; serialize then
     * returns null values, but the delete matches by id alone.
     */
    public void removeRecord(long id, boolean useExecutor) {
        MsgRecord record = findRecord(id);
        if (record != null) {
            records.remove(record);
        }

        DbAction action = new DbAction(serialize(record)) {
            @Override
            public void execute() {
                String[] whereArgs = {String.valueOf(id)};
                database.delete(H001575f1._se_v1("").intern(),
                        H001575f1._se_v1("").intern(), whereArgs);
            }
        };
        // useExecutor true queues the task with (true, false), false with (false, true).
        boolean sync = useExecutor;
        boolean runNow = !useExecutor;
        TaskExecutor.getInstance().addTask(action, sync, runNow);
    }

    /**
     * A linear scan that returns the first record with this id, or null.
     */
    public MsgRecord findRecord(long id) {
        for (MsgRecord record : records) {
            if (record.id == id) return record;
        }
        return null;
    }

    /**
     * Any Throwable is swallowed, so a failed removal leaves the insert to go ahead.
     */
    private void removeFirstByType(byte type) {
        try {
            MsgRecord found = null;
            for (MsgRecord r : records) {
                if (r.type == type) {
                    found = r;
                    break;
                }
            }
            if (found != null) {
                removeRecord(found.id, true);
            }
        } catch (Throwable t) {
            // ignore
        }
    }

    private int countByType(byte type) {
        int count = 0;
        for (MsgRecord r : records) {
            if (r.type == type) count++;
        }
        return count;
    }

    /**
     * Each call counts one more send and stamps its time; onUpgrade later compares this count with
     * PushConfig2.maxRetries. It returns false without writing when the id is not in the list.
     */
    private boolean updateRecord(long id, long time) {
        MsgRecord record = findRecord(id);
        if (record != null) {
            record.time = time;
            record.count = record.count + 1;
            DbAction action = new MessageStoreTask(this, serialize(record), id);
            TaskExecutor.getInstance().addTask(action, true, true);
            return true;
        }
        return false;
    }

    /**
     * A null record gives null values. The data is turned into bytes with the platform charset and
     * encoded with ByteCodec; onUpgrade reverses both steps.
     */
    public static ContentValues serialize(MsgRecord record) {
        if (record == null) return null;

        ContentValues cv = new ContentValues();
        cv.put(H001575f1._se_v1("").intern(), record.id);
        byte[] encodedData = ByteCodec.encode(record.data.getBytes());
        cv.put(H001575f1._se_v1("").intern(), encodedData);
        cv.put(H001575f1._se_v1("").intern(), record.type);
        cv.put(H001575f1._se_v1("").intern(), record.time);
        cv.put(H001575f1._se_v1("").intern(), record.count);
        return cv;
    }

    private List<MsgRecord> getRecords() {
        return records;
    }

    // --- StorageCallback 接口 ---

    @Override
    public void onUpgrade(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // The five columns come back in this order and are read by index 0 to 4 below.
            cursor = db.query(H001575f1._se_v1("").intern(),
                    new String[]{H001575f1._se_v1("").intern(),
                            H001575f1._se_v1("").intern(),
                            H001575f1._se_v1("").intern(),
                            H001575f1._se_v1("").intern(),
                            H001575f1._se_v1("").intern()},
                    null, null, null, null, null);
            long now = System.currentTimeMillis();

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    byte type = (byte) cursor.getInt(2);
                    long time = cursor.getLong(3);
                    int count = cursor.getInt(4);

                    // 过期（3天）或计数已达上限，删除
                    if ((time != 0 && now - time > 259200000)
                            || count >= PushConfig2.maxRetries - 1) {
                        // The record is not in the list yet, so this only queues the row's delete.
                        removeRecord(id, true);
                        continue;
                    }

                    byte[] rawData = cursor.getBlob(1);
                    byte[] decodedData = ByteCodec.decode(rawData);
                    String data = new String(decodedData);

                    MsgRecord record = new MsgRecord(id, data, type, time);
                    record.count = count;
                    records.add(record);
                }
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onClose() {}

    @Override
    public void saveAll(SQLiteDatabase db) {}
}

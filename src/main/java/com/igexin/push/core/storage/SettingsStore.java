/*
 * Keeps the push client's settings in one SQLite table, one row per integer type, and mirrors each
 * value into static fields on PushConfig, which is the state the whole class shares. At load time
 * onUpgrade calls loadCipherKey and then reads every row into PushConfig, decrypting the blob
 * types. It then fills gaps from FileCache, generates any missing ids, writes them back and, when
 * dirty is set, rewrites the identity rows. Most setters change the PushConfig field at once on
 * the caller's thread and queue a DbAction on TaskExecutor that writes the row later. Each of
 * those setters returns false when nothing changed and otherwise the result of addTask, apart from
 * setLastSync and setTag, which return true without checking that result. loadCipherKey must run
 * before any readBytes or blob decryption, because both decrypt with PushConfig.cipherKey.
 */
package com.igexin.push.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.codec.ByteCodec;
import com.igexin.base.util.crypto.CipherUtil;
import com.igexin.log.util.LogUtil;
import com.igexin.base.util.task.TaskExecutor;
import com.igexin.push.action.DbAction;
import com.igexin.push.connection.ConfigHolder;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.timer.NetworkCheckTask;
import com.igexin.push.timer.PollingTask;
import com.igexin.push.util.CacheInfo;
import com.igexin.push.util.CryptoHelper2;
import com.igexin.push.util.FileCache;

import java.util.Random;
import java.util.UUID;

/**
 * Process-wide singleton whose StorageCallback methods onUpgrade, saveAll and onClose receive the
 * open database from their caller, while its setters reach the database only through queued tasks.
 */
public class SettingsStore implements StorageCallback {

    /**
     * Row keys for the settings table, each stored in the key column. onUpgrade reads types 1, 14,
     * 19, 20, 22, 23, 25, 30, 31, 49 and 50 as encrypted blobs and every other type as text, so a
     * new type must be written in the same form its read path expects.
     */
    private static final int TYPE_DEVICE_ID_1 = 1;
    private static final int TYPE_SECONDARY_ID_46 = 46;
    private static final int TYPE_SETTING_LEVEL_47 = 47;
    private static final int TYPE_HASH_ID_48 = 48;
    private static final int TYPE_EXTRA_PAYLOAD_49 = 49;
    private static final int TYPE_FLAGGED_PAYLOAD_50 = 50;
    private static final int TYPE_ZONE_51 = 51;
    private static final int TYPE_TOKEN_52 = 52;
    private static final int TYPE_CLIENT_ID_2 = 2;
    /**
     * These keys have package access rather than private, so other classes in this package can
     * address the same rows.
     */
    static final int TYPE_SESSION_ID_3 = 3;
    private static final int TYPE_FEATURE_FLAG_4 = 4;
    private static final int TYPE_UPDATE_TIME_6 = 6;
    private static final int TYPE_POLL_INTERVAL_8 = 8;
    private static final int TYPE_CHECK_TIME_11 = 11;
    static final int TYPE_LAST_SYNC_12 = 12;
    private static final int TYPE_TAG_13 = 13;
    private static final int TYPE_GENERATED_ID_14 = 14;
    private static final int TYPE_LOG_ENABLED_15 = 15;
    static final int TYPE_VERSION_16 = 16;
    private static final int TYPE_CONFIG_VALUE_17 = 17;
    private static final int TYPE_ENDPOINT_19 = 19;
    private static final int TYPE_STATUS_18 = 18;
    private static final int TYPE_ALIAS_20 = 20;
    private static final int TYPE_LAST_TIMESTAMP_21 = 21;
    private static final int TYPE_PAYLOAD_22 = 22;
    private static final int TYPE_REMIND_PAYLOAD_23 = 23;
    private static final int TYPE_CIPHER_KEY_25 = 25;
    private static final int TYPE_PULL_DATA_30 = 30;
    private static final int TYPE_REMIND_PULL_DATA_31 = 31;
    private static final int TYPE_SYNC_TIME_32 = 32;
    private static final int TYPE_ENABLED_40 = 40;
    private static final int TYPE_LAST_DATE_53 = 53;
    private static final int TYPE_RETRY_COUNT_54 = 54;
    private static final int TYPE_LAST_SYNC_TIME_55 = 55;
    /**
     * Prepended to every log message in this class; TAG is the same value.
     */
    public static final String LOG_PREFIX = "";
    public static final String TAG = LOG_PREFIX;
    /**
     * volatile lets the unlocked first check in getInstance see a fully constructed instance that
     * another thread has just published.
     */
    private static volatile SettingsStore instance;
    /**
     * restoreFromDb sets this and onUpgrade clears it after rewriting the identity rows, so that
     * rewrite runs once per restore.
     */
    public boolean dirty;
    
    private SettingsStore() {
    }

    /**
     * Double-checked locking: the fast path takes no lock, and the second null check inside the
     * lock stops two racing threads from creating two instances.
     */
    public static SettingsStore getInstance() {
        if (null != instance) {
            return instance;
        }
        synchronized (SettingsStore.class) {
            if (null == instance) {
                instance = new SettingsStore();
            }
            return instance;
        }
    }

    /**
     * Writes the value through SQLiteDatabase.replace (INSERT OR REPLACE), so when the type column
     * is the table's unique key, a later write of the same type overwrites the earlier one.
     */
    public static void writeString(SQLiteDatabase db, int type, String value) {
        insertString(db, type, value);
    }

    /**
     * Stores the blob exactly as given, so the caller must encrypt it first. readBytes later
     * decrypts it with PushConfig.cipherKey.
     */
    public static void writeBytes(SQLiteDatabase db, int type, byte[] bytes) {
        ContentValues cv = new ContentValues();
        cv.put(StringDecoder.decode("").intern(), type);
        cv.put(StringDecoder.decode("").intern(), bytes);
        db.replace(StringDecoder.decode("").intern(), null, cv);
    }

    /**
     * deviceId and alias are always replaced, but clientId is only filled in when none is set, so
     * an existing client id wins. syncAll then queues the write of all three.
     */
    private boolean updateAccount(String token, String clientId, long deviceId) {
        PushConfig.deviceId = deviceId;

        // TextUtils.isEmpty treats null and a zero-length string alike, so either one lets the new
        // clientId in.
        if (TextUtils.isEmpty(PushConfig.clientId)) {
            PushConfig.clientId = clientId;
        }

        PushConfig.alias = token;
        return syncAll();
    }

    /**
     * Returns the decrypted blob of the first matching row. It returns null when no row exists,
     * and also on any exception, including a failed decryption, because the catch swallows it.
     */
    public static byte[] readBytes(SQLiteDatabase db, int type) {
        String col = StringDecoder.decode("").intern();
        Cursor cursor = null;
        try {
            // The type number is appended to the selection text instead of being bound as an
            // argument. That needs no escaping here, because it is an int.
            cursor = db.query(StringDecoder.decode("").intern(),
                    new String[]{col},
                    StringDecoder.decode("").intern() + type,
                    null,
                    null,
                    null,
                    null);
            // moveToFirst is false on an empty result, which falls through to return null.
            if (cursor != null && cursor.moveToFirst()) {
                byte[] col0 = cursor.getBlob(cursor.getColumnIndex(col));
                // Requires PushConfig.cipherKey to be loaded already; until loadCipherKey has run,
                // decryption uses whatever key is currently there.
                return CipherUtil.decrypt(col0, PushConfig.cipherKey);
            }
        } catch (Exception e) {

        } finally {
            // The finally block closes the cursor on every path, including the early return with
            // data.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Same lookup as readBytes, but the value comes back as plain text with no decryption. It
     * returns null for a missing row or any error.
     */
    public static String readString(SQLiteDatabase db, int type) {
        String col = StringDecoder.decode("").intern();
        Cursor cursor = null;
        try {
            cursor = db.query(StringDecoder.decode("").intern(),
                    new String[]{col},
                    StringDecoder.decode("").intern() + type,
                    null,
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex(col));
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Text counterpart of writeBytes; a null value is stored as SQL NULL, and onUpgrade skips such
     * rows.
     */
    private static void insertString(SQLiteDatabase db, int type, String value) {
        ContentValues cv = new ContentValues();

        cv.put(StringDecoder.decode("").intern(), type);
        cv.put(StringDecoder.decode("").intern(), value);

        db.replace(StringDecoder.decode("").intern(), null, cv);
    }

    /**
     * Loads cipherKey from its own row, unlocking it with a key derived from the app's package
     * name, since cipherKey is the very value that row holds. If there is no row or decryption
     * fails, the exception is swallowed and cipherKey keeps its previous value. Only when it is
     * still null does the key get derived from hardwareId, or from a decoded constant when
     * hardwareId is null.
     */
    public static void loadCipherKey(SQLiteDatabase db) {
        Cursor cursor = null;
        String col = StringDecoder.decode("").intern();

        try {
            // Unlike readBytes, the selection here binds its value as a query argument.
            cursor = db.query(StringDecoder.decode("").intern(),
                    new String[]{col},
                    StringDecoder.decode("").intern(),
                    new String[]{StringDecoder.decode("").intern()},
                    null,
                    null,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                byte[] key = cursor.getBlob(cursor.getColumnIndex(col));
                // Decodes the decrypted bytes with the platform default charset, which is UTF-8 on
                // Android.
                PushConfig.cipherKey = new String(CipherUtil.decrypt(key, ByteCodec.encode(AppContextHolder.context.getPackageName())));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // The fallback runs only when no key has been set at all, so a key loaded earlier in the
        // process is never replaced here.
        if (PushConfig.cipherKey == null) {
            String tempCid = PushConfig.hardwareId;
            PushConfig.cipherKey = ByteCodec.encode(tempCid == null ? StringDecoder.decode("").intern() : tempCid);
        }

        LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern());
    }

    /**
     * Restores the identity fields one by one and sets dirty, so the next onUpgrade writes them
     * back. The cipher key is loaded first because the two blob reads depend on it. A field
     * changes only when its row is present (and, for text rows, non-empty); a value equal to the
     * decoded sentinel becomes null, or 0 for deviceId.
     */
    private void restoreFromDb(SQLiteDatabase db) {
        dirty = true;
        loadCipherKey(db);

        byte[] username = readBytes(db, TYPE_DEVICE_ID_1);
        String empty = StringDecoder.decode("").intern();
        if (username != null) {
            try {
                String dv = new String(username);
                // A stored "12345" becomes 12345 and the sentinel becomes 0. A value that fails to
                // parse is swallowed and leaves the previous deviceId in place.
                PushConfig.deviceId = dv.equals(empty) ? 0 : Long.parseLong(dv);
            } catch (Exception e) {
            }
            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.deviceId);
        }

        byte[] aliasBytes = readBytes(db, TYPE_ALIAS_20);
        if (aliasBytes != null) {
            String alias = new String(aliasBytes);
            if (alias.equals(empty)) {
                alias = null;
            }
            // alias and savedAlias are set together, so they start out equal after a restore.
            PushConfig.alias = PushConfig.savedAlias = alias;
            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + alias);
        }

        String sessionId = readString(db, TYPE_SESSION_ID_3);
        // A missing or empty row leaves sessionId as it was; only a non-empty row, or the sentinel
        // mapped to null, changes it.
        if (!TextUtils.isEmpty(sessionId)) {
            PushConfig.sessionId = sessionId.equals(empty) ? null : sessionId;
        }
        String tempSessionId = PushConfig.sessionId;

        String clientId = readString(db, TYPE_CLIENT_ID_2);
        if (!TextUtils.isEmpty(clientId)) {
            PushConfig.clientId = clientId.equals(empty) ? null : clientId;
        }

        String secondaryId = readString(db, TYPE_SECONDARY_ID_46);
        if (!TextUtils.isEmpty(secondaryId)) {
            PushConfig.secondaryId = secondaryId.equals(empty) ? null : secondaryId;
        }

        String hash = readString(db, TYPE_HASH_ID_48);
        if (!TextUtils.isEmpty(hash)) {
            PushConfig.hashId = hash.equals(empty) ? null : hash;
        }

        String zone = readString(db, TYPE_ZONE_51);
        if (!TextUtils.isEmpty(zone)) {
            PushConfig.zone = zone.equals(empty) ? null : zone;
        }
    }

    // 生成session
    public static void generateSessionId() {
        // Picks a base id: hardwareId when it is longer than 8 characters, otherwise a newly built
        // one. The session id is then prefix + base + separator + current epoch milliseconds, so
        // it changes on every call even for the same device.
        String deviceId = PushConfig.hardwareId;
        // A null, empty or short hardwareId is replaced: "abcd1234" has 8 characters and is
        // replaced, while "abcd12345" is kept.
        if (TextUtils.isEmpty(deviceId) || deviceId.length() <= 8) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Below Android O (API 26), the id comes from CacheInfo.getDeviceId().
                deviceId = StringDecoder.decode("").intern() + CacheInfo.getDeviceId();
            } else {
                try {
                    // From Android O on, the id is the ByteCodec encoding of 15 random digits,
                    // sessionSeed and a random UUID. If that throws anything, the id falls back to
                    // the prefix plus 15 random digits.
                    deviceId = StringDecoder.decode("").intern() + ByteCodec.encode(randomDigits() + PushConfig.sessionSeed + UUID.randomUUID());
                } catch (Throwable ex) {
                    LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + ex.toString());
                    deviceId = StringDecoder.decode("").intern() + randomDigits();
                }
            }
        }

        String uuid = deviceId;
        String dt = System.currentTimeMillis() + "";

        PushConfig.sessionId = StringDecoder.decode("").intern() + uuid + StringDecoder.decode("").intern() + dt;
        // Any id of 64 characters or more is cut to its first 62, so a 70-character id keeps 62
        // and a 63-character id stays whole.
        if (PushConfig.sessionId.length() >= 64) {
            try {
                PushConfig.sessionId = PushConfig.sessionId.substring(0, 62);
            } catch (Throwable ex) {
                LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + ex.toString());
            }
        }

    }

    /**
     * Same sentinel rule as restoreFromDb, for clientId alone.
     */
    private static void loadClientId(SQLiteDatabase db) {
        String clientId = readString(db, TYPE_CLIENT_ID_2);
        if (!TextUtils.isEmpty(clientId)) {
            String empty = StringDecoder.decode("").intern();
            PushConfig.clientId = clientId.equals(empty) ? null : clientId;
        }
    }

    /**
     * Does nothing and returns false when the interval is unchanged.
     */
    private boolean setPollInterval(long interval) {
        if (interval != PushConfig.pollInterval) {
            PushConfig.pollInterval = interval;
            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            // Reads PushConfig.pollInterval when the task runs, not when it is
                            // queued, so if the interval changes again before the task executes,
                            // the newer value is the one written.
                            writeString(database, TYPE_POLL_INTERVAL_8, String.valueOf(PushConfig.pollInterval));
                        }
                    }, false, true);
        }

        return false;
    }

    /**
     * Turns str into platform-default bytes and encrypts them with CryptoHelper2. str must be
     * non-null, since getBytes is called on it.
     */
    public static byte[] encodeBytes(String str) {
        return CryptoHelper2.encrypt(str.getBytes());
    }

    /**
     * Flushes FileCache and then rewrites the file's client id when it reads back null or at most
     * 5 characters. That is the same length rule onUpgrade uses when it takes the client id from
     * the file.
     */
    public static void refreshDeviceId() {
        FileCache.sync();
        String deviceId = FileCache.readClientId();
        // For example, "ab12c" (5 characters) is rewritten, while "ab12cd" is kept.
        if (deviceId == null || deviceId.length() <= 5) {
            FileCache.writeClientId();
        }
    }

    /**
     * Same sentinel rule as restoreFromDb, for zone alone.
     */
    private static void loadZone(SQLiteDatabase db) {
        String zone = readString(db, TYPE_ZONE_51);
        if (!TextUtils.isEmpty(zone)) {
            String empty = StringDecoder.decode("").intern();
            PushConfig.zone = zone.equals(empty) ? null : zone;
        }
    }

    /**
     * Queues a SettingsSyncTask for this store only when lastSync actually changes. It returns
     * true whenever a task was queued, whatever addTask reports.
     */
    private boolean setLastSync(long lastSync) {
        if (PushConfig.lastSync != lastSync) {
            PushConfig.lastSync = lastSync;
            TaskExecutor.getInstance()
                    .addTask(new SettingsSyncTask(this), false, true);

            return true;
        }

        return false;
    }

    /**
     * There is no change check, so every call queues a write of type 52 with the token captured at
     * call time.
     */
    private boolean setToken(String token) {
        PushConfig.token = token;
        return saveLater(TYPE_TOKEN_52, token);
    }

    /**
     * Queues a full saveAll snapshot against the database the executor gives the action.
     */
    private void notifyChanged() {
        TaskExecutor.getInstance()
                .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            saveAll(database);
                        }
                    }, false, true);
    }

    private static void loadSecondaryId(SQLiteDatabase db) {
        String secondaryId = readString(db, TYPE_SECONDARY_ID_46);
        if (!TextUtils.isEmpty(secondaryId)) {
            String empty = StringDecoder.decode("").intern();
            PushConfig.secondaryId = secondaryId.equals(empty) ? null : secondaryId;
        }
    }

    /**
     * Compares against and stores PushConfig.expireTime, then queues a SettingsStore$8 task built
     * with this store.
     */
    private boolean setVersion(long version) {
        if (PushConfig.expireTime != version) {
            PushConfig.expireTime = version;
            return TaskExecutor.getInstance()
                    .addTask(new SettingsStore$8(this), false, true);
        }

        return false;
    }

    /**
     * Same conversion as encodeBytes: platform-default bytes passed through CryptoHelper2.encrypt.
     */
    private static byte[] encodeUtf8(String str) {
        return CryptoHelper2.encrypt(str.getBytes());
    }

    /**
     * Same steps as refreshDeviceId: flush FileCache, then rewrite the file's client id when it is
     * null or 5 characters or fewer.
     */
    private static void refreshDeviceIdFile() {
        FileCache.sync();
        String deviceId = FileCache.readClientId();
        if (deviceId == null || deviceId.length() <= 5) {
            FileCache.writeClientId();
        }
    }

    private static void loadHashId(SQLiteDatabase db) {
        String hashId = readString(db, TYPE_HASH_ID_48);
        if (!TextUtils.isEmpty(hashId)) {
            String empty = StringDecoder.decode("").intern();
            PushConfig.hashId = hashId.equals(empty) ? null : hashId;
        }
    }

    /**
     * Writes only when the timestamp changes. The task reads syncTime when it runs, so the latest
     * value wins.
     */
    private boolean setSyncTime(long timestamp) {
        if (PushConfig.syncTime != timestamp) {
            PushConfig.syncTime = timestamp;
            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeString(database, TYPE_SYNC_TIME_32, String.valueOf(PushConfig.syncTime));
                        }
                    }, false, true);
        }

        return false;
    }

    /**
     * A null or empty endpoint is refused without touching PushConfig. Otherwise the endpoint is
     * stored encrypted under type 19, which onUpgrade decrypts as a blob.
     */
    private boolean setEndpoint(String endpoint) {
        if (TextUtils.isEmpty(endpoint)) {
            return false;
        }

        PushConfig.endpoint = endpoint;
        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            writeBytes(database, TYPE_ENDPOINT_19, encodeBytes(PushConfig.endpoint));
                        }
                    }, false, true);
    }

    /**
     * Builds exactly 15 characters, each a digit from 0 to 9, with leading zeros kept, for example
     * "042918377650013".
     */
    private static String randomDigits() {
        StringBuilder uuid = new StringBuilder();
        long current = new Random().nextLong();

        // The seed is the absolute value of another Random's nextLong. Math.abs(Long.MIN_VALUE)
        // stays negative, but Random accepts any long seed.
        Random random = new Random(Math.abs(current));
        for (int i = 15; i > 0; i--) {
            uuid.append(random.nextInt(10));
        }

        return uuid.toString();
    }

    /**
     * Same sentinel rule as restoreFromDb, for sessionId alone.
     */
    private static void loadSessionId(SQLiteDatabase db) {
        String sessionId = readString(db, TYPE_SESSION_ID_3);
        if (!TextUtils.isEmpty(sessionId)) {
            String empty = StringDecoder.decode("").intern();
            PushConfig.sessionId = sessionId.equals(empty) ? null : sessionId;
        }
        String tempSessionId = PushConfig.sessionId;
    }

    /**
     * There is no change check and null is accepted. The task writes whatever PushConfig.zone
     * holds when it runs.
     */
    private boolean setZone(String zone) {
        PushConfig.zone = zone;
        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            writeString(database, TYPE_ZONE_51, PushConfig.zone);
                        }
                    }, false, true);
    }

    /**
     * Starts a new session: a fresh sessionId is generated and queued through SessionIdTask, then
     * deviceId and alias are cleared and synced, and the failure counter is reset.
     */
    private static void resetSession() {
        String prevAlias = PushConfig.alias;
        LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.alias);
        // The old id is dropped first; generateSessionId then always assigns a new one.
        PushConfig.sessionId = null;
        generateSessionId();
        SettingsStore settings = getInstance();
        String tempSessionId = PushConfig.sessionId;
        settings.setWithCallback(tempSessionId);
        // clearDeviceId zeroes deviceId, resets alias and queues syncAll, so these rows are
        // written after the session task is queued.
        getInstance().clearDeviceId();
        PushConfig.failureCount = 0;
        // elapsedRealtime is monotonic and ignores wall-clock changes, so the network check
        // measures from this reset.
        NetworkCheckTask.getInstance().lastElapsed = SystemClock.elapsedRealtime();
    }

    /**
     * Parses the device-id blob in the same way as restoreFromDb and logs the result whenever a
     * row exists. On a parse failure the exception is swallowed and the previous deviceId stays.
     */
    private static void restoreDeviceId(SQLiteDatabase db) {
        byte[] username = readBytes(db, TYPE_DEVICE_ID_1);
        String tempUsername = "";
        if (username != null) {
            try {
                String dv = new String(username);
                PushConfig.deviceId = dv.equals(tempUsername) ? 0 : Long.parseLong(dv);
            } catch (Exception e) {
            }
            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.deviceId);
        }
    }

    /**
     * tag must be non-null, because equals is called on it.
     */
    private boolean setTag(String tag) {
        if (!tag.equals(PushConfig.tag)) {
            PushConfig.tag = tag;
            TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            writeString(database, TYPE_TAG_13, PushConfig.tag);
                        }
                    }, false, true);
            // Returns true when a write was queued, whatever addTask reports.
            return true;
        }

        return false;
    }

    /**
     * Same alias restore as in restoreFromDb: the sentinel becomes null, and alias and savedAlias
     * are set together.
     */
    private static void restoreAlias(SQLiteDatabase db) {
        byte[] aliasBytes = readBytes(db, TYPE_ALIAS_20);
        if (aliasBytes != null) {
            String alias = new String(aliasBytes);
            if (alias.equals(StringDecoder.decode("").intern())) {
                alias = null;
            }
            PushConfig.alias = PushConfig.savedAlias = alias;
            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + alias);
        }
    }

    /**
     * Queues a SessionIdTask built with this store and the given value, and returns the result of
     * addTask.
     */
    private boolean setWithCallback(String value) {
        return TaskExecutor.getInstance()
                .addTask(new SessionIdTask(this, value), false, true);
    }

    @Override
    public final void onClose() {
    }

    /**
     * Loads every row into PushConfig, then repairs and backfills it. Missing deviceId and alias
     * come from FileCache, an alias that fails validation is rebuilt or cleared, and missing
     * generatedId, clientId and sessionId are created or copied and written back. Finally, when
     * dirty is set, the identity rows are rewritten.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db) {
        String emptyValue = StringDecoder.decode("").intern();
        // Must come before the scan, because every blob row below is decrypted with
        // PushConfig.cipherKey.
        loadCipherKey(db);

        Cursor cursor = null;
        try {
            // Reads two columns from every row, ordered by a decoded column: index 0 is the type
            // and index 1 the value, as the getInt(0) and getBlob(1) calls assume.
            cursor = db.query(
                    StringDecoder.decode("").intern(),
                    new String[]{StringDecoder.decode("").intern(), StringDecoder.decode("").intern()},
                    null, null, null, null,
                    StringDecoder.decode("").intern()
            );

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    int type = cursor.getInt(0);

                    String value = null;
                    byte[] binaryValue = null;

                    try {
                        // These types were written encrypted and are read as blobs; every other
                        // type is read as plain text.
                        if (type == TYPE_DEVICE_ID_1
                                || type == TYPE_GENERATED_ID_14
                                || type == TYPE_ENDPOINT_19
                                || type == TYPE_ALIAS_20
                                || type == TYPE_CIPHER_KEY_25
                                || type == TYPE_PAYLOAD_22
                                || type == TYPE_REMIND_PAYLOAD_23
                                || type == TYPE_REMIND_PULL_DATA_31
                                || type == TYPE_PULL_DATA_30
                                || type == TYPE_EXTRA_PAYLOAD_49
                                || type == TYPE_FLAGGED_PAYLOAD_50) {

                            binaryValue = cursor.getBlob(1);
                            if (binaryValue != null) {
                                // A blob that fails to decrypt throws into the catch below, which
                                // logs it and skips only that row.
                                binaryValue = CipherUtil.decrypt(binaryValue, PushConfig.cipherKey);
                            }
                        } else {
                            value = cursor.getString(1);
                        }
                    } catch (Throwable e) {
                        LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + e.toString());
                        continue;
                    }

                    // 都没值，跳过
                    if (binaryValue == null && value == null) {
                        continue;
                    }

                    // By this point the blob cases have a non-null binaryValue and the text cases
                    // a non-null value, so the dereferences in each case only run on rows that
                    // hold data.
                    switch (type) {
                        case TYPE_DEVICE_ID_1:
                            String dv = new String(binaryValue);
                            try {
                                // A value that fails to parse sets deviceId to 0 here, unlike
                                // restoreFromDb, which keeps the old value.
                                PushConfig.deviceId = dv.equals(emptyValue) ? 0 : Long.parseLong(dv);
                            } catch (Exception e) {
                                PushConfig.deviceId = 0;
                            }
                            break;

                        case TYPE_ALIAS_20:
                            String alias = new String(binaryValue);
                            PushConfig.savedAlias = PushConfig.alias = alias.equals(emptyValue) ? null : alias;
                            break;

                        case TYPE_CLIENT_ID_2:
                            PushConfig.clientId = value.equals(emptyValue) ? null : value;
                            break;

                        case TYPE_GENERATED_ID_14:
                            PushConfig.generatedId = new String(binaryValue);
                            break;

                        case TYPE_SESSION_ID_3:
                            PushConfig.sessionId = value.equals(emptyValue) ? null : value;
                            break;

                        case TYPE_FEATURE_FLAG_4:
                            // The sentinel maps to true. Otherwise Boolean.parseBoolean applies
                            // and ignores case, so "TRUE" gives true and "yes" gives false.
                            PushConfig.featureFlag = value.equals(emptyValue) || Boolean.parseBoolean(value);
                            break;

                        case TYPE_UPDATE_TIME_6:
                            // A NumberFormatException from a parse in this switch is outside the
                            // per-row try. It ends the whole scan in the outer catch, so later
                            // rows keep their previous values, while the backfill steps after the
                            // scan still run.
                            PushConfig.updateTime = value.equals(emptyValue) ? 0 : Long.parseLong(value);
                            break;

                        case TYPE_POLL_INTERVAL_8:
                            PushConfig.pollInterval = value.equals(emptyValue) ? 0 : Long.parseLong(value);
                            break;

                        case TYPE_SYNC_TIME_32:
                            PushConfig.syncTime = value.equals(emptyValue) ? 0 : Long.parseLong(value);
                            break;

                        case TYPE_LOG_ENABLED_15:
                            // The sentinel leaves logEnabled at its current value instead of
                            // setting it to false.
                            if (!value.equals(emptyValue)) {
                                PushConfig.logEnabled = Boolean.parseBoolean(value);
                            }
                            break;

                        case TYPE_VERSION_16:
                            PushConfig.expireTime = value.equals(emptyValue) ? 0 : Long.parseLong(value);
                            break;

                        case TYPE_CONFIG_VALUE_17:
                            PushConfig.configValue = value.equals(emptyValue) ? null : value;
                            break;

                        case TYPE_STATUS_18:
                            // Row 18 feeds PushConfig.requestCount, the same field that setStatus
                            // writes.
                            PushConfig.requestCount = value.equals(emptyValue) ? 0 : Integer.parseInt(value);
                            break;

                        case TYPE_ENDPOINT_19:
                            String endpoint = new String(binaryValue);
                            PushConfig.endpoint = endpoint.equals(emptyValue) ? null : endpoint;
                            break;

                        case TYPE_ENABLED_40:
                            // The sentinel maps to false; any other value goes through
                            // parseBoolean.
                            boolean enabled = !value.equals(emptyValue) && Boolean.parseBoolean(value);

                            ConfigHolder.TaskManagerFactory.getInstance().enabled = enabled;
                            LogUtil.log(StringDecoder.decode("").intern() + enabled);

                            // When the flag is on, polling starts from inside the scan, before the
                            // remaining rows are read.
                            if (enabled) {
                                PollingTask.InstanceHolder.getInstance().start();
                            }
                            break;

                        case TYPE_TAG_13:
                            PushConfig.tag = value.equals(emptyValue) ? null : value;
                            break;

                        case TYPE_CHECK_TIME_11:
                            PushConfig.checkTime = value.equals(emptyValue) ? 0 : Long.parseLong(value);
                            break;

                        case TYPE_LAST_SYNC_12:
                            PushConfig.lastSync = value.equals(emptyValue) ? 0 : Long.parseLong(value);
                            break;

                        case TYPE_LAST_TIMESTAMP_21:
                            PushConfig.lastTimestamp = value.equals(emptyValue) ? 0 : Long.parseLong(value);
                            break;

                        case TYPE_PULL_DATA_30:
                            String aPulls = new String(binaryValue);
                            PushConfig.pullData = aPulls.equals(emptyValue) ? null : aPulls;
                            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.pullData);
                            break;
                        case TYPE_REMIND_PULL_DATA_31:
                            String aRemindPulls = new String(binaryValue);
                            PushConfig.remindPullData = aRemindPulls.equals(emptyValue) ? null : aRemindPulls;
                            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.remindPullData);
                            break;
                        case TYPE_PAYLOAD_22:
                            String payload = new String(binaryValue);
                            PushConfig.payload = payload.equals(emptyValue) ? null : payload;
                            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.payload);
                            break;
                        case TYPE_REMIND_PAYLOAD_23:
                            String remindPayload = new String(binaryValue);
                            PushConfig.remindPayload = remindPayload.equals(emptyValue) ? null : remindPayload;
                            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.remindPayload);
                            break;
                        case TYPE_EXTRA_PAYLOAD_49:
                            String asPayload = new String(binaryValue);
                            PushConfig.extraPayload = asPayload.equals(emptyValue) ? null : asPayload;
                            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.extraPayload);
                            break;
                        case TYPE_FLAGGED_PAYLOAD_50:
                            String atPayload = new String(binaryValue);
                            PushConfig.flaggedPayload = atPayload.equals(emptyValue) ? null : atPayload;
                            LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + PushConfig.flaggedPayload);
                            break;

                        case TYPE_SECONDARY_ID_46:
                            PushConfig.secondaryId = value.equals(emptyValue) ? null : value;
                            break;
                        case TYPE_HASH_ID_48:
                            PushConfig.hashId = value.equals(emptyValue) ? null : value;
                            break;
                        case TYPE_SETTING_LEVEL_47:
                            PushConfig.settingLevel = value.equals(emptyValue) ? 0 : Integer.parseInt(value);
                            break;

                        case TYPE_ZONE_51:
                            PushConfig.zone = value.equals(emptyValue) ? null : value;
                            break;
                        case TYPE_TOKEN_52:
                            PushConfig.token = emptyValue.equals(value) ? null : value;
                            break;
                        case TYPE_LAST_DATE_53:
                            // The stored value is taken as-is, with no sentinel mapping.
                            PushConfig.lastDate = value;
                            break;
                        case TYPE_RETRY_COUNT_54:
                            // These two parse with no sentinel check, so a sentinel or non-numeric
                            // value throws and ends the scan.
                            PushConfig.retryCount = Integer.parseInt(value);
                            break;
                        case TYPE_LAST_SYNC_TIME_55:
                            PushConfig.lastSyncTime = Long.parseLong(value);
                            break;

                        default:
                            break;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        // If the database gave no deviceId, the FileCache copy is used and written back,
        // encrypted, under type 1.
        if (PushConfig.deviceId == 0) {
            long deviceId = FileCache.readDeviceId();
            if (deviceId != 0) {
                PushConfig.deviceId = deviceId;
                writeBytes(db, TYPE_DEVICE_ID_1, CryptoHelper2.encrypt(String.valueOf(deviceId).getBytes()));
            }
        }

        // A missing alias is taken from FileCache and stored encrypted under type 20.
        if (PushConfig.alias == null) {
            String alias = FileCache.readAlias();
            if (alias != null) {
                PushConfig.alias = PushConfig.savedAlias = alias;
                writeBytes(db, TYPE_ALIAS_20, CryptoHelper2.encrypt(alias.getBytes()));
            }
        }

        // With no alias but a known deviceId, savedAlias becomes the ByteCodec encoding of the id
        // and applyDeviceId sets up the rest. The write on the next line dereferences
        // PushConfig.alias, so this branch relies on applyDeviceId leaving it non-null.
        if (PushConfig.alias == null && PushConfig.deviceId != 0) {
            PushConfig.savedAlias = ByteCodec.encode(String.valueOf(PushConfig.deviceId));
            PushConfig.applyDeviceId(PushConfig.deviceId);
            writeBytes(db, TYPE_ALIAS_20, CryptoHelper2.encrypt(PushConfig.alias.getBytes()));
        }

        String alias = PushConfig.alias;
        // An alias that equals the decoded marker or fails the decoded pattern is not kept. With a
        // deviceId it is rebuilt through setDeviceId and saved to FileCache; without one, alias
        // becomes the sentinel and deviceId is set to 0.
        if (StringDecoder.decode("").intern().equals(alias)
                || (alias != null && !alias.matches(StringDecoder.decode("").intern()))) {
            if (PushConfig.deviceId != 0) {
                getInstance().setDeviceId(PushConfig.deviceId);
                PushConfig.savedAlias = PushConfig.alias;
                FileCache.writeIdentity();
            } else {
                PushConfig.savedAlias = null;
                PushConfig.alias = emptyValue;
                PushConfig.deviceId = 0;
            }
        }

        // generatedId is created once, when it is missing or equals the sentinel, and stored
        // encrypted under type 14, one of the blob types.
        if (TextUtils.isEmpty(PushConfig.generatedId) || emptyValue.equals(PushConfig.generatedId)) {
            PushConfig.generatedId = ByteCodec.generate();
            writeBytes(db, TYPE_GENERATED_ID_14, encodeBytes(PushConfig.generatedId));
        }

        // The file's client id is used only when the database had none and the file value is
        // longer than 5 characters, so "abc12" is ignored.
        String fileClientId = FileCache.readClientId();
        if (!TextUtils.isEmpty(fileClientId) && PushConfig.clientId == null && fileClientId.length() > 5) {
            PushConfig.clientId = fileClientId;
            insertString(db, TYPE_CLIENT_ID_2, fileClientId);
        }

        // The session id is written as soon as it is generated, so the next load finds it instead
        // of making a new one.
        if (PushConfig.sessionId == null) {
            generateSessionId();
            insertString(db, TYPE_SESSION_ID_3, PushConfig.sessionId);
            String tempSessionId = PushConfig.sessionId;
        }

        // This runs only after restoreFromDb. Only non-empty values are written, so existing rows
        // are never overwritten with blanks.
        if (dirty) {
            dirty = false;

            if (!TextUtils.isEmpty(PushConfig.cipherKey)) {
                // The key row is encrypted with the package-name key, which is the same key
                // loadCipherKey uses to read it back.
                writeBytes(db, TYPE_CIPHER_KEY_25, CipherUtil.encrypt(PushConfig.cipherKey.getBytes(), ByteCodec.encode(PushConfig.appContext.getPackageName())));
            }
            if (PushConfig.deviceId != 0) {
                writeBytes(db, TYPE_DEVICE_ID_1, CryptoHelper2.encrypt(String.valueOf(PushConfig.deviceId).getBytes()));
            }
            if (!TextUtils.isEmpty(PushConfig.alias)) {
                writeBytes(db, TYPE_ALIAS_20, CryptoHelper2.encrypt(PushConfig.alias.getBytes()));
            }

            // The same rule of more than 5 characters applies as for the file's client id.
            if (!TextUtils.isEmpty(PushConfig.clientId) && PushConfig.clientId.length() > 5) {
                insertString(db, TYPE_CLIENT_ID_2, PushConfig.clientId);
            }
            if (!TextUtils.isEmpty(PushConfig.sessionId)) {
                insertString(db, TYPE_SESSION_ID_3, PushConfig.sessionId);
            }
            if (!TextUtils.isEmpty(PushConfig.secondaryId)) {
                insertString(db, TYPE_SECONDARY_ID_46, PushConfig.secondaryId);
            }
            if (!TextUtils.isEmpty(PushConfig.zone)) {
                insertString(db, TYPE_ZONE_51, PushConfig.zone);
            }
            if (!TextUtils.isEmpty(PushConfig.hashId)) {
                insertString(db, TYPE_HASH_ID_48, PushConfig.hashId);
            }
        }
    }

    /**
     * There is no change check; the task writes requestCount as it stands when the task runs.
     */
    public final boolean setStatus(final int status) {
        PushConfig.requestCount = status;

        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        SettingsStore.writeString(database, TYPE_STATUS_18, String.valueOf(PushConfig.requestCount));
                    }
                }, false, true);
    }

    /**
     * applyDeviceId runs on the caller's thread. The task then writes both the device-id and alias
     * rows, which come from that state, and flushes FileCache.
     */
    public final boolean setDeviceId(final long deviceId) {
        PushConfig.applyDeviceId(deviceId);

        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        // Both values are read when the task runs, so a later setDeviceId that
                        // happens before execution decides what is stored.
                        SettingsStore.writeBytes(database, TYPE_DEVICE_ID_1, CryptoHelper2.encrypt(String.valueOf(PushConfig.deviceId).getBytes()));
                        SettingsStore.writeBytes(database, TYPE_ALIAS_20, encodeBytes(PushConfig.alias));
                        FileCache.sync();
                    }
                }, false, true);
    }

    /**
     * Sets clientId, and the task stores it as text.
     */
    public final boolean setClientId(String clientId) {
        PushConfig.clientId = clientId;

        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        writeString(database, TYPE_CLIENT_ID_2, PushConfig.clientId);
                        // After the database write, the file copy is rewritten when it is missing
                        // or 5 characters or fewer; this is refreshDeviceId's rule without the
                        // FileCache flush.
                        String cid = FileCache.readClientId();
                        if (cid == null || cid.length() <= 5) {
                            FileCache.writeClientId();
                        }
                    }
                }, false, true);
    }

    /**
     * A null or empty value is refused. When aPull is true, remindPullData and type 31 are used;
     * otherwise pullData and type 30. A value equal to the current field is skipped. The task
     * captures value itself rather than the field, so each queued write stores the value passed to
     * that call.
     */
    public final boolean setPendingValue(final String value, final boolean aPull) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        String emptyValue = StringDecoder.decode("").intern();
        if (aPull) {
            if (value.equals(PushConfig.remindPullData)) {
                return false;
            }

            // The sentinel clears the field to null, but the raw sentinel is still written, and
            // onUpgrade maps it back to null on load.
            PushConfig.remindPullData = value.equals(emptyValue) ? null : value;

            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeBytes(database, TYPE_REMIND_PULL_DATA_31, encodeBytes(value));
                        }
                    }, false, true);
        } else {
            if (value.equals(PushConfig.pullData)) {
                return false;
            }

            PushConfig.pullData = value.equals(emptyValue) ? null : value;

            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeBytes(database, TYPE_PULL_DATA_30, encodeBytes(value));
                        }
                    }, false, true);
        }
    }

    /**
     * Despite the name, this toggles PushConfig.logEnabled and row 15, and only when the flag
     * actually changes.
     */
    public final boolean setEnabled(boolean enabled) {
        if (PushConfig.logEnabled != enabled) {
            PushConfig.logEnabled = enabled;

            // Turning the flag off disables LogUtil at once; turning it on does not call LogUtil
            // here.
            if (!enabled) {
                LogUtil.disableLog();
            }

            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeString(database, TYPE_LOG_ENABLED_15, String.valueOf(PushConfig.logEnabled));
                        }
                    }, false, true);
        }

        return false;
    }

    /**
     * Writes a full snapshot of the core fields in one pass on the given database. The device id
     * and alias are encrypted with cipherKey, which matches readBytes, and the key row with the
     * package-name key. alias and cipherKey must be non-null, since getBytes is called on both.
     */
    @Override
    public final void saveAll(SQLiteDatabase db) {
        // The id is written as decimal text, so 12345 is stored as the encrypted bytes of "12345",
        // which onUpgrade parses with Long.parseLong.
        byte[] encrypt = CipherUtil.encrypt(String.valueOf(PushConfig.deviceId).getBytes(), PushConfig.cipherKey);
        long deviceId = PushConfig.deviceId;
        writeBytes(db, TYPE_DEVICE_ID_1, encrypt);
        insertString(db, TYPE_FEATURE_FLAG_4, String.valueOf(PushConfig.featureFlag));
        insertString(db, TYPE_POLL_INTERVAL_8, String.valueOf(PushConfig.pollInterval));
        insertString(db, TYPE_SYNC_TIME_32, String.valueOf(PushConfig.syncTime));
        insertString(db, TYPE_SESSION_ID_3, PushConfig.sessionId);
        insertString(db, TYPE_CHECK_TIME_11, String.valueOf(PushConfig.checkTime));
        insertString(db, TYPE_LAST_SYNC_12, String.valueOf(PushConfig.lastSync));
        writeBytes(db, TYPE_ALIAS_20, CipherUtil.encrypt(PushConfig.alias.getBytes(), PushConfig.cipherKey));
        insertString(db, TYPE_CLIENT_ID_2, PushConfig.clientId);
        writeBytes(db, TYPE_CIPHER_KEY_25, CipherUtil.encrypt(PushConfig.cipherKey.getBytes(), ByteCodec.encode(PushConfig.appContext.getPackageName())));
    }

    public final boolean setSettingLevel(int settingLevel) {
        if (PushConfig.settingLevel != settingLevel) {
            PushConfig.settingLevel = settingLevel;
            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            writeString(database, TYPE_SETTING_LEVEL_47, String.valueOf(PushConfig.settingLevel));
                        }
                    }, false, true);
        }

        return false;
    }

    /**
     * The task captures ts instead of reading the field, so each queued write stores exactly the
     * timestamp given to that call.
     */
    public final boolean setLastTimeStamp(final long ts) {
        PushConfig.lastTimestamp = ts;

        LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + ts);
        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        // ts is stored as decimal text, which onUpgrade parses back with
                        // Long.parseLong.
                        writeString(database, TYPE_LAST_TIMESTAMP_21, String.valueOf(ts));
                    }
                }, false, true);
    }

    public final boolean setSecondaryId(String gid) {
        PushConfig.secondaryId = gid;

        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        writeString(database, TYPE_SECONDARY_ID_46, PushConfig.secondaryId);
                    }
                }, false, true);
    }

    /**
     * Only null is refused here, so an empty string is accepted, unlike in setPendingValue. When
     * remind is true, remindPayload and type 23 are used; otherwise payload and type 22. A value
     * equal to the current field is skipped, and the sentinel becomes null in PushConfig but is
     * written raw.
     */
    public final boolean setPayload(final String value, final boolean remind) {
        if (value == null) {
            return false;
        }

        String emptyValue = StringDecoder.decode("").intern();
        if (remind) {
            if (value.equals(PushConfig.remindPayload)) {
                return false;
            }

            PushConfig.remindPayload = value.equals(emptyValue) ? null : value;

            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeBytes(database, TYPE_REMIND_PAYLOAD_23, encodeBytes(value));
                        }
                    }, false, true);
        } else {
            if (value.equals(PushConfig.payload)) {
                return false;
            }

            PushConfig.payload = value.equals(emptyValue) ? null : value;

            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeBytes(database, TYPE_PAYLOAD_22, encodeBytes(value));
                        }
                    }, false, true);
        }
    }

    /**
     * Only persists the flag. ConfigHolder and PollingTask are not touched here; onUpgrade applies
     * the stored value on the next load.
     */
    public final boolean notifyEnabled(final boolean enabled) {

        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        writeString(database, TYPE_ENABLED_40, String.valueOf(enabled));
                    }
                }, false, true);
    }

    /**
     * Sets deviceId to 0 and alias to a decoded marker, then queues syncAll, which writes the
     * client id, the device id "0" and that alias.
     */
    public final boolean clearDeviceId() {
        PushConfig.deviceId = 0;
        PushConfig.alias = StringDecoder.decode("").intern();

        return syncAll();
    }

    public final boolean setCheckTime(final long checkTime) {
        if (PushConfig.checkTime != checkTime) {
            PushConfig.checkTime = checkTime;

            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeString(database, TYPE_CHECK_TIME_11, String.valueOf(PushConfig.checkTime));
                        }
                    }, false, true);
        }

        return false;
    }

    public final boolean setHash(String hash) {
        PushConfig.hashId = hash;

        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        writeString(database, TYPE_HASH_ID_48, PushConfig.hashId);
                    }
                }, false, true);
    }

    /**
     * When at is true, the value goes to flaggedPayload and type 50; otherwise to extraPayload and
     * type 49. The sentinel becomes null in the field, but the task writes the raw payload. For
     * example, at true with flaggedPayload "a" and payload "b" sets the field to "b" and queues a
     * type-50 write.
     */
    public final boolean setExtraPayload(final String payload, final boolean at) {
        if (payload == null) {
            return false;
        }

        String value = null;
        String emptyValue = StringDecoder.decode("").intern();
        if (payload.equals(emptyValue)) {
            value = null;
        } else {
            value = payload;
        }

        // The check compares the current field with the raw payload, not with the mapped value.
        if (at && !TextUtils.equals(PushConfig.flaggedPayload, payload)) {
            PushConfig.flaggedPayload = value;
        } else if (!at && !TextUtils.equals(PushConfig.extraPayload, payload)) {
            PushConfig.extraPayload = value;
        } else {
            return false;
        }

        LogUtil.log(LOG_PREFIX + StringDecoder.decode("").intern() + at + StringDecoder.decode("").intern() + payload);
        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        writeBytes(database, at ? TYPE_FLAGGED_PAYLOAD_50 : TYPE_EXTRA_PAYLOAD_49, encodeBytes(payload));
                    }
                }, false, true);
    }

    /**
     * Queues one task that writes the client id, device id and alias as they stand when it runs,
     * then checks the file copy of the client id. It returns the result of addTask.
     */
    public final boolean syncAll() {
        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        writeString(database, TYPE_CLIENT_ID_2, PushConfig.clientId);
                        // The device id is stored as the encrypted bytes of its decimal text, so 0
                        // is stored as "0".
                        writeBytes(database, TYPE_DEVICE_ID_1, encodeBytes(String.valueOf(PushConfig.deviceId)));
                        writeBytes(database, TYPE_ALIAS_20, encodeBytes(PushConfig.alias));
                        SettingsStore.refreshDeviceId();
                    }
                }, false, true);
    }

    public final boolean setUpdateTime(long updateTime) {
        if (PushConfig.updateTime != updateTime) {
            PushConfig.updateTime = updateTime;
            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeString(database, TYPE_UPDATE_TIME_6, String.valueOf(PushConfig.updateTime));
                        }
                    }, false, true);
        }

        return false;
    }

    /**
     * configValue must be non-null, since equals is called on it; an unchanged value returns false
     * without writing.
     */
    public final boolean setConfigValue(String configValue) {
        // Compared against the current field, so repeating the same value queues nothing.
        if (!configValue.equals(PushConfig.configValue)) {
            PushConfig.configValue = configValue;

            return TaskExecutor.getInstance()
                    .addTask(new DbAction() {
                        @Override
                        public final void execute() {
                            SettingsStore.writeString(database, TYPE_CONFIG_VALUE_17, String.valueOf(PushConfig.configValue));
                        }
                    }, false, true);
        }

        return false;
    }

    /** Route list cache of the primary (true) or the backup channel: kept as the payload pair. */
    public final boolean setRouteCache(String value, boolean primary) {
        // primary is passed as setPayload's remind flag, so true stores under remindPayload and
        // type 23, and false under payload and type 22.
        return setPayload(value, primary);
    }

    /**
     * Stored and saved without sentinel mapping, and onUpgrade loads the raw text back unchanged.
     */
    public final boolean setLastDate(String date) {
        PushConfig.lastDate = date;
        return saveLater(TYPE_LAST_DATE_53, date);
    }

    /**
     * Saved as decimal text; onUpgrade reads it back with Integer.parseInt and no sentinel check.
     */
    public final boolean setRetryCount(int retryCount) {
        PushConfig.retryCount = retryCount;
        return saveLater(TYPE_RETRY_COUNT_54, String.valueOf(retryCount));
    }

    public final boolean setLastSyncTime(long time) {
        PushConfig.lastSyncTime = time;
        return saveLater(TYPE_LAST_SYNC_TIME_55, String.valueOf(time));
    }

    /** Writes the row (type, value) on the task executor. */
    private boolean saveLater(final int type, final String value) {
        // type and value are captured at call time, so the row gets exactly these arguments even
        // if the PushConfig field changes before the task runs.
        return TaskExecutor.getInstance()
                .addTask(new DbAction() {
                    @Override
                    public final void execute() {
                        writeString(database, type, value);
                    }
                }, false, true);
    }
}

/*
 * Keeps the push identity record, a cached text file and a list of recorded timestamps in local
 * files. saveConfig builds the identity record from PushConfig fields and context info, encrypts
 * it with PushConfig.cipherKey and writes it to PushConfig.idFilePath. readSavedId, readNamedValue
 * and readSavedTimestamp decrypt that same file and pick values by position after splitting on a
 * separator. A separate plain-text file under the app's files directory collects timestamps
 * appended by saveAsync, and loadRecords turns them into formatted lines, with writeLock guarding
 * both. readBytes is the shared reader behind every single-file lookup.
 */
package com.igexin.push.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.IOUtils;
import com.igexin.common.keys.KeyUtil;
import com.igexin.common.util.crypto.CryptoUtil;
import com.igexin.log.util.LogUtil;
import com.igexin.common.util.task.TaskExecutor;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.property.FileBackedPropertyStore;
import com.igexin.push.task.PushTask;
import com.igexin.sdk.main.SdkInitSwitch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * File-based storage of the push identity record, cached text and recorded timestamps.
 */
public final class FileCache {
    private static String cachedText = "";

    private static final String emptyKey = "";
    private static final String emptyValue = "";
    /**
     * Monitor that serializes writeToFilesDir with the read in loadRecords, so a reader never sees
     * a partly appended entry. Only those two paths use it; the other files in this class are
     * written without it.
     */
    private static final Object writeLock = new Object();

    /**
     * Rebuilds the identity record and overwrites PushConfig.idFilePath with its encrypted bytes.
     * The record holds header plus sessionId, then appId and clientId, each followed by the
     * separator, with context info last. Readers decrypt this file and take fields by index, so
     * changing the order or the separator here changes what they return. Failures are only logged,
     * so a caller cannot tell whether the write happened.
     */
    public static void saveConfig() {
        String separator = StringDecoder._se_v1("").intern();
        FileOutputStream fileOutputStream = null;
        try {
            try {
                File file = new File(PushConfig.idFilePath);
                // When createNewFile reports false the write is skipped and the path is logged
                // instead.
                if (file.exists() || file.createNewFile()) {
                    fileOutputStream = new FileOutputStream(PushConfig.idFilePath);
                    String record = StringDecoder._se_v1("").intern() + PushConfig.recordHeader + PushConfig.sessionId + separator + PushConfig.appId + separator + PushConfig.clientId + separator;
                    // The initializer is called before getContextInfo is read, and the context
                    // info is appended after the final separator.
                    AppContextHolder.Initializer.init();
                    // getBytes uses the platform default charset, and the decrypting readers
                    // rebuild text with new String(bytes), which uses the same charset.
                    fileOutputStream.write(CryptoUtil.encrypt((record + AppContextHolder.getContextInfo(PushConfig.appContext)).getBytes(), PushConfig.cipherKey));
                } else {
                    LogUtil.log(StringDecoder._se_v1("").intern() + file.toString() + StringDecoder._se_v1("").intern());
                }
            } catch (Exception e) {
                LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Public entry to writeToFilesDir: an empty value truncates the timestamp file, and any other
     * value is appended.
     */
    public static void saveToFilesDir(Context context, String cacheValue) {
        writeToFilesDir(context, cacheValue);
    }

    /**
     * Appends when append is true and truncates the file otherwise. Every exception is swallowed,
     * so a failed write leaves no trace and callers get no signal.
     */
    public static void writeBytes(byte[] data, String filePath, boolean append) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(new File(filePath), append);
            fileOutputStream.write(data);
        } catch (Exception ignored) {
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Returns true only when the stored boolean flag is false and SdkInitSwitch also reports off.
     * If either one is set, the result is false.
     */
    public static boolean shouldSkipInit(Context context) {
        boolean storedFlag = FileBackedPropertyStore.getInstance().getBoolean(StringDecoder._se_v1("").intern(), new boolean[0]);
        return !storedFlag && !new SdkInitSwitch(context).isSwitchOn();
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. It returns null both for a missing
     * file, which is logged with its path, and for any read error, so callers cannot tell the two
     * apart. An existing empty file gives a zero-length array, not null.
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.exists()) {
            LogUtil.log(StringDecoder._se_v1("").intern() + path + StringDecoder._se_v1("").intern());
            return null;
        }
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            try {
                fileInputStream = new FileInputStream(path);
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int readLen = fileInputStream.read(buffer);
                    if (readLen == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, readLen);
                }
                return byteArrayOutputStream.toByteArray();
            } catch (Exception e) {
                LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
                return null;
            }
        } finally {
            IOUtils.close(fileInputStream);
            IOUtils.close(byteArrayOutputStream);
        }
    }

    /**
     * Decrypts the identity file with cipherKey and returns the third separator-delimited field.
     * Null comes back if the file is missing, if decryption throws, or if the field equals a
     * sentinel string. Example: text that splits into four parts returns split[2], while text that
     * splits into two parts returns null.
     */
    public static String readSavedId() {
        String path = PushConfig.idFilePath;
        String savedId = null;
        try {
            byte[] fileBytes = readBytes(path);
            if (fileBytes == null) {
                LogUtil.log(StringDecoder._se_v1("").intern());
                return null;
            }
            String[] split = new String(CryptoUtil.decrypt(fileBytes, PushConfig.cipherKey)).split(StringDecoder._se_v1("").intern());
            if (split.length > 2) {
                savedId = split[2];
                if (savedId != null && savedId.equals(StringDecoder._se_v1("").intern())) {
                    savedId = null;
                }
            }
        } catch (Exception ignored) {
        }
        String valueOf = String.valueOf(savedId);
        LogUtil.log(StringDecoder._se_v1("").intern() + valueOf);
        return savedId;
    }

    /**
     * Scans dirPath for identity-style files that belong to other installed packages. Each match
     * is decrypted with the same cipherKey, and split[2] and split[1] are put under two keys in a
     * JSONObject. Returns the list, which is empty if nothing matched, or null when the directory
     * is missing or anything throws.
     */
    public static List<JSONObject> loadCachedPackages(String dirPath) {
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        try {
            File dir = new File(dirPath);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        // indexOf > 0 means a marker at index 0 does not qualify, and four
                        // reserved names are excluded.
                        if (file != null && file.isFile() && file.getName().indexOf(StringDecoder._se_v1("").intern()) > 0 && !file.getName().equals(StringDecoder._se_v1("").intern()) && !file.getName().equals(StringDecoder._se_v1("").intern()) && !file.getName().equals(StringDecoder._se_v1("").intern()) && !file.getName().equals(StringDecoder._se_v1("").intern())) {
                            file.getName();
                            // The package name is the file name minus its last three characters;
                            // for example, a 10-character name gives its first 7 characters.
                            String packageName = file.getName().substring(0, file.getName().length() - 3);
                            // The app's own package is skipped, and so is any package the
                            // PackageManager cannot find.
                            if (isPackageInstalled(packageName) && !PushConfig.appContext.getPackageName().equals(packageName)) {
                                FileInputStream fileInputStream = null;
                                ByteArrayOutputStream byteArrayOutputStream = null;
                                byte[] content = null;
                                byte[] buffer = new byte[1024];
                                try {
                                    fileInputStream = new FileInputStream(file);
                                    byteArrayOutputStream = new ByteArrayOutputStream();
                                    while (true) {
                                        int readLen = fileInputStream.read(buffer);
                                        if (readLen == -1) {
                                            break;
                                        }
                                        byteArrayOutputStream.write(buffer, 0, readLen);
                                    }
                                    content = byteArrayOutputStream.toByteArray();
                                } catch (Exception e) {
                                    // A read failure is logged and content stays null, which the
                                    // following branch reports before the loop moves on to the
                                    // next file.
                                    LogUtil.log(StringDecoder._se_v1("").intern() + packageName + StringDecoder._se_v1("").intern() + e.toString());
                                } finally {
                                    if (fileInputStream != null) {
                                        fileInputStream.close();
                                    }
                                    if (byteArrayOutputStream != null) {
                                        byteArrayOutputStream.close();
                                    }
                                }
                                if (content == null) {
                                    LogUtil.log(StringDecoder._se_v1("").intern() + packageName + StringDecoder._se_v1("").intern());
                                } else {
                                    // The same split as readSavedId is used; a record with fewer
                                    // than three fields adds nothing to the list.
                                    String[] split = new String(CryptoUtil.decrypt(content, PushConfig.cipherKey)).split(StringDecoder._se_v1("").intern());
                                    if (split.length > 2) {
                                        try {
                                            JSONObject jSONObject = new JSONObject();
                                            jSONObject.put(StringDecoder._se_v1("").intern(), split[2]);
                                            jSONObject.put(StringDecoder._se_v1("").intern(), split[1]);
                                            arrayList.add(jSONObject);
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return arrayList;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Records the current time in the timestamp file without blocking the caller. It does nothing
     * when time recording is disabled or less than 1000 ms have passed since lastRecordTime; for
     * example, calls at 5000 and 5800 record only the first. lastRecordTime is updated before the
     * write is scheduled, so a failed write still throttles the next second.
     */
    public static void saveAsync(Context context) {
        if (!PushConfig2.timeRecordEnabled) {
            Object[] args = new Object[0];
            LogUtil.log(StringDecoder._se_v1("").intern(), args);
            return;
        }
        long now = System.currentTimeMillis();
        if (now - PushConfig.lastRecordTime < 1000) {
            Object[] args = new Object[0];
            LogUtil.log(StringDecoder._se_v1("").intern(), args);
            return;
        }
        PushConfig.lastRecordTime = now;
        // Once the shared TaskExecutor reports ready, the write runs there; before that a plain
        // thread runs it, so early calls still get recorded.
        if (PushConfig.executorReady.get()) {
            TaskExecutor.getInstance().submit(new PushTask() {
                @Override
                public final void execute() {
                    saveToFilesDir(context, String.valueOf(now));
                }
            }, false, true);
        } else {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    saveToFilesDir(context, String.valueOf(now));
                }
            }).start();
        }
    }

    /**
     * Null context or null value is ignored. An empty value truncates the file to zero bytes. A
     * non-empty value is appended followed by a terminator string, which builds the list that
     * loadRecords splits.
     */
    private static void writeToFilesDir(Context context, String cacheValue) {
        if (context == null || cacheValue == null) {
            return;
        }
        String filesDirPath = context.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
        synchronized (writeLock) {
            if (cacheValue.length() == 0) {
                writeBytes(cacheValue.getBytes(), filesDirPath, false);
            } else {
                writeBytes((cacheValue + StringDecoder._se_v1("").intern()).getBytes(), filesDirPath, true);
            }
        }
    }

    /**
     * Reads cacheFilePath and decodes it with the named charset that writeCachedText also encodes
     * with. Returns null for a missing file or any failure, and logs the decoded text in full.
     */
    public static String readCachedText() {
        String logPrefix = StringDecoder._se_v1("").intern();
        String text = null;
        try {
            String path = PushConfig.cacheFilePath;
            LogUtil.log(logPrefix + PushConfig.cacheFilePath);
            byte[] fileBytes = readBytes(PushConfig.cacheFilePath);
            if (fileBytes == null) {
                LogUtil.log(StringDecoder._se_v1("").intern());
                return null;
            }
            text = new String(fileBytes, StringDecoder._se_v1("").intern());
            LogUtil.log(StringDecoder._se_v1("").intern() + text);
        } catch (Exception e) {
            LogUtil.log(logPrefix + e.toString());
        }
        return text;
    }

    /**
     * String concatenation turns a null result from getExternalFilesDir into the text "null"
     * followed by the suffix.
     */
    public static String getExternalPath(Context context) {
        return context.getExternalFilesDir(StringDecoder._se_v1("").intern()) + StringDecoder._se_v1("").intern();
    }

    /**
     * Reads a file whose path is built around fileName and tries candidate keys in order until a
     * decryption matches a pattern. It returns the fourth field of the first match. Null comes
     * back if the file is missing, no key matches, fewer than four fields exist, or the field
     * equals a sentinel.
     */
    public static String readFieldFromFile(String fileName) {
        String field = null;
        try {
            byte[] fileData = readBytes(StringDecoder._se_v1("").intern() + fileName + StringDecoder._se_v1("").intern());
            if (fileData == null) {
                return null;
            }
            ArrayList<String> arrayList = new ArrayList<>();
            String version1 = KeyUtil.deriveKey(StringDecoder._se_v1("").intern());
            String version2 = KeyUtil.deriveKey("");
            // A key derived from alternateKeySeed goes first, but only when cipherKey equals one
            // of the two derived default keys and a seed is set.
            if (version1 != null && (version1.equals(PushConfig.cipherKey) || PushConfig.cipherKey.equals(version2)) && !TextUtils.isEmpty(PushConfig.alternateKeySeed)) {
                arrayList.add(KeyUtil.deriveKey(PushConfig.alternateKeySeed));
            }
            // List order sets the priority: current key, then the derived keys, then a key from
            // CacheInfo's seed if one exists. Duplicate entries are simply tried again.
            arrayList.add(PushConfig.cipherKey);
            arrayList.add(version2);
            arrayList.add(KeyUtil.deriveKey(StringDecoder._se_v1("").intern()));
            arrayList.add(version1);
            String keySeed = CacheInfo.getKeySeed();
            if (!TextUtils.isEmpty(keySeed)) {
                arrayList.add(KeyUtil.deriveKey(keySeed));
            }
            String[] split = null;
            String pattern = StringDecoder._se_v1("").intern();
            // Try each candidate key until the decrypted text has the expected form
            Iterator<String> it = arrayList.iterator();
            while (true) {
                if (it.hasNext()) {
                    String key = it.next();
                    String decrypted = new String(CryptoUtil.decrypt(fileData, key));
                    // Pattern.matches needs the whole decrypted text to match, so a wrong key that
                    // yields garbage is skipped rather than split.
                    if (Pattern.matches(pattern, decrypted)) {
                        split = decrypted.split(StringDecoder._se_v1("").intern());
                        break;
                    }
                } else {
                    break;
                }
            }
            if (split != null && split.length > 3) {
                field = split[3];
                if (field != null && field.equals(StringDecoder._se_v1("").intern())) {
                    return null;
                }
            }
        } catch (Exception ignored) {
        }
        return field;
    }

    /**
     * Decrypts the identity file and drops a fixed-length prefix: 7 characters when a marker
     * string is present, 20 otherwise. It then parses the text up to the next separator as a long.
     * A missing file returns 0, and any substring or parse failure is logged and also yields 0.
     * Example: a remainder of 12345 followed by the separator gives 12345.
     */
    public static long readSavedTimestamp() {
        long parseLong = 0;
        try {
            String path = PushConfig.idFilePath;
            byte[] fileBytes = readBytes(path);
            if (fileBytes == null) {
                LogUtil.log(StringDecoder._se_v1("").intern());
                return 0;
            }
            String text = new String(CryptoUtil.decrypt(fileBytes, PushConfig.cipherKey));
            if (text.contains(StringDecoder._se_v1("").intern())) {
                text = text.substring(7);
            } else {
                text = text.substring(20);
            }
            int indexOf = text.indexOf(StringDecoder._se_v1("").intern());
            // With no separator, the whole remainder is parsed, so any trailing non-digit text
            // makes parseLong throw and the result falls back to 0.
            String substring = indexOf >= 0 ? text.substring(0, indexOf) : text;
            parseLong = Long.parseLong(substring);
        } catch (Exception e) {
            LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
        }
        String valueOf = String.valueOf(parseLong);
        LogUtil.log(StringDecoder._se_v1("").intern() + valueOf);
        return parseLong;
    }

    /**
     * Joins the current date in a fixed pattern, clientId, appId, a constant field and the given
     * value, using one separator between each.
     */
    private static String formatRecord(String value) {
        String date = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date());
        String separator = StringDecoder._se_v1("").intern();
        return date + separator + PushConfig.clientId + separator + PushConfig.appId + separator + StringDecoder._se_v1("").intern() + separator + value;
    }

    /**
     * Overwrites cacheFilePath with cacheContent encoded in a named charset, and does nothing when
     * the content is null. The file is created first if absent; creation returning false logs the
     * path and returns. Write errors are logged, not thrown.
     */
    public static void writeCachedText() {
        String charsetName = StringDecoder._se_v1("").intern();
        if (PushConfig.cacheContent == null) {
            return;
        }
        String path = PushConfig.cacheFilePath;
        LogUtil.log(StringDecoder._se_v1("").intern() + PushConfig.cacheFilePath);
        ReentrantReadWriteLock.WriteLock writeLock2 = new ReentrantReadWriteLock().writeLock();
        FileOutputStream fileOutputStream = null;
        try {
            try {
                if (writeLock2.tryLock()) {
                    File file = new File(PushConfig.cacheFilePath);
                    if (!file.exists() && !file.createNewFile()) {
                        LogUtil.log(StringDecoder._se_v1("").intern() + file.toString() + StringDecoder._se_v1("").intern());
                        return;
                    }
                    fileOutputStream = new FileOutputStream(PushConfig.cacheFilePath);
                    byte[] bytes = PushConfig.cacheContent.getBytes(charsetName);
                    new String(bytes, charsetName);
                    fileOutputStream.write(bytes);
                }
            } catch (Exception e) {
                LogUtil.log(StringDecoder._se_v1("").intern() + e.toString());
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            writeLock2.unlock();
        }
    }

    /**
     * Any exception from getPackageInfo, such as NameNotFoundException, counts as not installed.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String readValueFromFile(String fileName) {
        return readNamedValue(fileName);
    }

    /**
     * XORs each byte of clientId, in the default charset, with the byte at the same index of
     * xorMask. The result is Base64-encoded and stored in the property store. xorMask must be at
     * least as long as those bytes, or an ArrayIndexOutOfBoundsException escapes. Example: byte
     * 0x41 with mask 0x0F stores 0x4E.
     */
    public static void saveEncodedDeviceKey() {
        byte[] bytes = PushConfig.clientId.getBytes();
        byte[] encoded = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            encoded[i] = (byte) (bytes[i] ^ PushConfig.xorMask[i]);
        }
        FileBackedPropertyStore.getInstance().putValue(StringDecoder._se_v1("").intern(), Base64.encodeToString(encoded, Base64.DEFAULT));
    }

    /**
     * Uses the same decryption and split as readSavedId but returns split[1]. The value starts as
     * empty text, so a record with fewer than three fields, or a failed decryption, returns empty
     * text rather than null. Only a missing file or the sentinel gives null.
     */
    private static String readNamedValue(String path) {
        String value = "";
        try {
            byte[] fileBytes = readBytes(path);
            if (fileBytes == null) {
                LogUtil.log(StringDecoder._se_v1("").intern());
                return null;
            }
            String[] split = new String(CryptoUtil.decrypt(fileBytes, PushConfig.cipherKey)).split(StringDecoder._se_v1("").intern());
            if (split.length > 2) {
                value = split[1];
                if (value != null && value.equals(StringDecoder._se_v1("").intern())) {
                    value = null;
                }
            }
        } catch (Exception ignored) {
        }
        String valueOf = String.valueOf(value);
        LogUtil.log(StringDecoder._se_v1("").intern() + valueOf);
        return value;
    }

    /**
     * Passes an empty value so writeToFilesDir truncates the timestamp file instead of appending
     * to it.
     */
    public static void clearFilesDirCache() {
        writeToFilesDir(PushConfig.appContext, "");
    }

    /**
     * Reads the timestamp file under writeLock and drops a trailing terminator. It splits the text
     * into entries and formats each into a line, joining the lines with a separator. Returns null
     * for a missing or empty file.
     */
    public static String loadRecords() {
        String filesDirPath = PushConfig.appContext.getFilesDir().getPath() + StringDecoder._se_v1("").intern();
        try {
            byte[] fileBytes;
            synchronized (writeLock) {
                fileBytes = readBytes(filesDirPath);
            }
            if (fileBytes == null) {
                return null;
            }
            String fileText = new String(fileBytes);
            if (!TextUtils.isEmpty(fileText)) {
                String[] timestamps = (!fileText.endsWith(StringDecoder._se_v1("").intern()) ?
                    fileText : fileText.substring(0, fileText.length() - 1)).split(StringDecoder._se_v1("").intern());
                // With more than 300 entries, an oldest first entry older than 604800000 ms, which
                // is seven days, clears the file and returns null. For example, 301 entries whose
                // first is eight days old are all discarded. With 300 or fewer entries, age is not
                // checked.
                if (timestamps.length > 300) {
                    long firstTimestamp = Long.parseLong(timestamps[0]);
                    if (System.currentTimeMillis() - firstTimestamp > 604800000) {
                        clearFilesDirCache();
                        return null;
                    }
                }
                StringBuilder sb = new StringBuilder();
                for (String timestamp : timestamps) {
                    // A non-numeric entry throws NumberFormatException, which the catch below
                    // handles by clearing the whole file.
                    long ts = Long.parseLong(timestamp);
                    String formattedDate = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date(ts));
                    // Each line carries both the current date and the stored timestamp's date,
                    // built from separately formatted strings.
                    String currentDate = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault()).format(new Date());
                    currentDate = currentDate + StringDecoder._se_v1("").intern() + PushConfig.clientId
                        + StringDecoder._se_v1("").intern() + PushConfig.appId + StringDecoder._se_v1("").intern()
                        + StringDecoder._se_v1("").intern() + StringDecoder._se_v1("").intern() + formattedDate;
                    sb.append(currentDate);
                    sb.append(StringDecoder._se_v1("").intern());
                }
                // Deletes the last character, trimming what was appended after the final line.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Throwable t) {
            LogUtil.log(StringDecoder._se_v1("").intern() + t.toString());
            // Any failure, including a bad entry, wipes the file so the next call starts from an
            // empty list.
            clearFilesDirCache();
        }
        return null;
    }

    /**
     * Creates the fixed file if absent and then deletes it, returning false only when an exception
     * is thrown. A false result from createNewFile or delete still returns true.
     */
    public static boolean isStorageWritable() {
        try {
            File file = new File(StringDecoder._se_v1("").intern());
            if (!file.exists()) {
                file.createNewFile();
            }
            file.delete();
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Returns the third field of the identity file via readSavedId, or null.
     */
    public static String readClientId() {
        return readSavedId();
    }

    /**
     * writeClientId, sync and writeIdentity each rewrite the whole identity record through
     * saveConfig.
     */
    public static void writeClientId() {
        saveConfig();
    }

    public static void sync() {
        saveConfig();
    }

    public static void writeIdentity() {
        saveConfig();
    }

    /**
     * Returns the value parsed by readSavedTimestamp, or 0 when reading or parsing fails.
     */
    public static long readDeviceId() {
        return readSavedTimestamp();
    }

    /**
     * Returns the second field of the identity file via readNamedValue, which can be empty text
     * rather than null.
     */
    public static String readAlias() {
        return readValueFromFile(PushConfig.idFilePath);
    }
}

/*
 * Stores merged performance stats as text files, one line per record key, and turns them back into
 * JSON lines. Each line holds a key from buildKey (type, package, code and OS version) and a pair
 * of total and timestamp, joined by decoded separators. writeMerged and readLines each take an
 * exclusive FileChannel lock on a companion file, named path plus a decoded suffix, before
 * touching the data file, so a merge and a read through these two methods do not interleave.
 * writeMerged reads the existing map, adds the incoming totals and timestamps and rewrites the
 * whole file. readLines parses each line back into a PerfRecord and then deletes the companion
 * file.
 */
package com.xiaomi.stats;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.jd;

import com.xiaomi.stat.data.BaseRecord;
import com.xiaomi.stat.data.PerfRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes merged stats records in files guarded by a separate lock file.
 */
public final class StatsFileHelper {
    public static String buildKey(PerfRecord rec) {
        // The field order must match parseRecord, which reads type, package, code and OS version
        // back from the same positions.
        return rec.type + StringDecoder._se_v1("").intern() + rec.packageName + StringDecoder._se_v1("").intern() + rec.code + StringDecoder._se_v1("").intern() + rec.osVersion;
    }

    public static void writeMerged(String path, BaseRecord[] records) {
        if (records.length <= 0 || TextUtils.isEmpty(path)) {
            return;
        }
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            // The lock is held on a separate companion file, which stays in place while writeMap
            // deletes and recreates the data file.
            File file = new File(path + StringDecoder._se_v1("").intern());
            jd.b(file);
            raf = new RandomAccessFile(file, StringDecoder._se_v1("").intern());
            FileChannel fileChannel = raf.getChannel();
            // lock() blocks until an exclusive lock on the whole companion file is obtained, so
            // the read, merge and write below run as one step with respect to readLines.
            lock = fileChannel.lock();

            // The existing contents are read under the lock, so counts from earlier writes are
            // added to rather than overwritten.
            HashMap<String, String> mergedRecords = readMap(path);
            for (BaseRecord record : records) {
                if (record == null) {
                    continue;
                }
                String key = buildKey(((PerfRecord) record));
                long total = ((PerfRecord) record).total;
                long timestamp = ((PerfRecord) record).timestamp;
                // A record with an empty key, a total of zero or less, or a negative timestamp is
                // skipped and changes nothing in the file.
                if (TextUtils.isEmpty(key) || total <= 0 || timestamp < 0) {
                    continue;
                }
                String value = mergedRecords.get(key);
                if (TextUtils.isEmpty(value)) {
                    mergedRecords.put(key, total + StringDecoder._se_v1("").intern() + timestamp);
                } else {
                    long[] totalAndTime = parseLongPair(value);
                    // A stored value that fails to parse, or has a total of zero or less or a
                    // negative timestamp, is replaced by the incoming pair instead of merged.
                    // parseLongPair returns zeros for a value with fewer than two parts, and this
                    // check treats that as invalid.
                    if (totalAndTime == null || totalAndTime[0] <= 0 || totalAndTime[1] < 0) {
                        mergedRecords.put(key, total + StringDecoder._se_v1("").intern() + timestamp);
                        continue;
                    }
                    // Example: a stored total of 4 and timestamp of 200 plus a record with total 1
                    // and timestamp 30 writes total 5 and timestamp 230 back under the same key.
                    total += totalAndTime[0];
                    timestamp += totalAndTime[1];
                    mergedRecords.put(key, total + StringDecoder._se_v1("").intern() + timestamp);
                }
            }
            writeMap(path, mergedRecords);
        } catch (Throwable e) {
            com.xiaomi.channel.commonutils.logger.b.c(StringDecoder._se_v1("").intern());
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    com.xiaomi.channel.commonutils.logger.b.a(e);
                }
            }

            jd.a(raf);
        }
    }

    /*
     * Parses the key part of a line into a PerfRecord
     */
    private static PerfRecord parseRecord(String line) {
        String[] values;
        PerfRecord record = null;
        try {
            values = TextUtils.isEmpty(line) ? null : line.split(StringDecoder._se_v1("").intern());
            // If there are fewer than four fields, or any of the first four is empty, the result
            // stays null.
            if (values != null && values.length >= 4 && !TextUtils.isEmpty(values[0]) && !TextUtils.isEmpty(values[1]) && !TextUtils.isEmpty(values[2]) && !TextUtils.isEmpty(values[3])) {
                record = new PerfRecord();
                record.type = Integer.parseInt(values[0]);
                record.packageName = values[1];
                record.code = Integer.parseInt(values[2]);
                record.osVersion = values[3];
            }

        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.c(StringDecoder._se_v1("").intern());
        }
        return record;

    }

    private static long[] parseLongPair(String line) {
        long[] values = new long[2];
        try {
            String[] valuePairs = line.split(StringDecoder._se_v1("").intern());
            // With fewer than two parts, both values stay zero and the array is still returned;
            // only a parse failure returns null.
            if (valuePairs.length >= 2) {
                values[0] = Long.parseLong(valuePairs[0].trim());
                values[1] = Long.parseLong(valuePairs[1].trim());
            }
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
            return null;
        }
        return values;
    }

    /*
     * read the key value file into a hashmap
     */
    private static HashMap<String, String> readMap(String path) {
        HashMap<String, String> values = new HashMap<String, String>();
        // A missing file gives an empty map, so writeMerged then starts from the incoming records
        // alone.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return values;
        }

        BufferedReader fileReader = null;
        try {
            fileReader = new BufferedReader(new FileReader(path));
            String line;
            while ((line = fileReader.readLine()) != null) {
                String[] strings = line.split(StringDecoder._se_v1("").intern());
                // Malformed lines are ignored, and a repeated key keeps its last value because put
                // overwrites.
                if (strings.length >= 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                    values.put(strings[0], strings[1]);
                }
            }

        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
        } finally {
            jd.a(fileReader);
        }

        return values;
    }

    /*
     * save the hash map to a file
     */
    private static void writeMap(String path, HashMap<String, String> tmpMap) {
        // An empty map writes nothing and leaves any existing file as it is.
        if (TextUtils.isEmpty(path) || tmpMap == null || tmpMap.size() == 0) {
            return;
        }
        File outFile = new File(path);
        if (outFile.exists()) {
            // The old file is deleted first, so after a successful write the file holds exactly
            // the map's entries.
            outFile.delete();
        }
        BufferedWriter fileWriter = null;
        try {
            fileWriter = new BufferedWriter(new FileWriter(outFile));
            // The line order follows HashMap iteration order, which is unspecified.
            for (String key : tmpMap.keySet()) {
                String value = tmpMap.get(key);
                fileWriter.write(key + StringDecoder._se_v1("").intern() + value);
                fileWriter.newLine();
            }
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
        } finally {
            jd.a(fileWriter);
        }
    }

    /*
     * read lines to stats.
     */
    public static List<String> readLines(String path) {
        List<String> statsString = new ArrayList<String>();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return statsString;
        }

        BufferedReader bufferedReader = null;
        RandomAccessFile randomAccessFile = null;
        FileLock lock = null;
        File inputFile = null;

        try {
            inputFile = new File(path + StringDecoder._se_v1("").intern());
            jd.b(inputFile);
            randomAccessFile = new RandomAccessFile(inputFile, StringDecoder._se_v1("").intern());
            FileChannel fileChannel = randomAccessFile.getChannel();
            // This is the same companion lock as in writeMerged, so reading waits for any rewrite
            // from that method to finish.
            lock = fileChannel.lock();
            bufferedReader = new BufferedReader(new FileReader(path));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                String[] strings = line.split(StringDecoder._se_v1("").intern());
                // Lines that lack a non-empty key part and a non-empty value part are skipped.
                if (strings.length < 2 || TextUtils.isEmpty(strings[0]) || TextUtils.isEmpty(strings[1])) {
                    continue;
                }
                PerfRecord stats = parseRecord(strings[0]);
                String pair = strings[1];

                {
                    long[] timeAndTotalInFile;
                    // A line whose key or value fails to parse is dropped. Otherwise total and
                    // timestamp come from the value pair, in that order.
                    if (stats != null && (timeAndTotalInFile = parseLongPair(pair)) != null) {
                        stats.total = timeAndTotalInFile[0];
                        stats.timestamp = timeAndTotalInFile[1];
                    } else {
                        stats = null;
                    }
                }

                if (stats != null) {
                    // Each valid line becomes one JSON string, and this method does not delete the
                    // data file itself.
                    statsString.add(stats.toJsonString());
                }
            }
        } catch (Exception e) {
            com.xiaomi.channel.commonutils.logger.b.a(e);
        } finally {
            if (lock != null && lock.isValid()) {
                try {
                    lock.release();
                } catch (IOException e) {
                    com.xiaomi.channel.commonutils.logger.b.a(e);
                }
            }

            jd.a(randomAccessFile);
            jd.a(bufferedReader);
            if (inputFile != null) {
                // The companion lock file is deleted after the lock is released, even when reading
                // failed.
                inputFile.delete();
            }
        }
        return statsString;
    }
}

package com.xiaomi.stats;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.push.aq;

import com.xiaomi.stat.data.BaseRecord;
import com.xiaomi.stat.data.PerfRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class StatsCache implements StatsSink {
    public Context context;
    private HashMap<String, HashMap<String, BaseRecord>> pendingStats;

    public StatsCache(Context context) {
        this.context = context;
    }

    /*
     * Reads every pending stats file, deletes it and hands its lines to uploadLines.
     */
    @Override
    public final void flushFiles() {
        aq.a(this.context, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        File[] xFiles = aq.b(context, StringDecoder._se_v1("").intern());
        if (xFiles != null && xFiles.length > 0) {
            for (File xFile : xFiles) {
                if (xFile != null) {
                    List<String> lines = StatsFileHelper.readLines(xFile.getAbsolutePath());
                    xFile.delete();
                    uploadLines(lines);
                }
            }
        }
    }

    @Override
    public final void addRecord(BaseRecord record) {
        if (!(record instanceof PerfRecord)) {
            return;
        }
        if (pendingStats == null) {
            return;
        }
        PerfRecord rec = (PerfRecord) record;
        String key1 = String.valueOf(rec.type) + StringDecoder._se_v1("").intern() + rec.packageName;
        String key2 = StatsFileHelper.buildKey(rec);
        HashMap<String, BaseRecord> tmp = pendingStats.get(key1);
        HashMap<String, BaseRecord> tmpStats = tmp == null ? new HashMap<String, BaseRecord>() : tmp;
        PerfRecord perfInFile = (PerfRecord) tmpStats.get(key2);
        if (perfInFile != null) {
            rec.total = rec.total + perfInFile.total;
            rec.timestamp = rec.timestamp + perfInFile.timestamp;
            tmpStats.put(key2, rec);
        } else {
            tmpStats.put(key2, rec);
        }
        pendingStats.put(key1, tmpStats);
    }

    @Override
    public final void bindPerfCache(HashMap<String, HashMap<String, BaseRecord>> pendingStats) {
        this.pendingStats = pendingStats;
    }

    public void uploadLines(List<String> lines) {
        aq.a(this.context, lines);
    }

    @Override
    public final void flush() {
        if (pendingStats == null) {
            return;
        }
        int recordNumber = 20;
        if (pendingStats.size() > 0) {
            for (String s : pendingStats.keySet()) {
                HashMap<String, BaseRecord> tmpStatsMap = pendingStats.get(s);
                if (tmpStatsMap != null && tmpStatsMap.size() > 0) {
                    BaseRecord[] tmpWriteStats = new BaseRecord[tmpStatsMap.size()];
                    tmpStatsMap.values().toArray(tmpWriteStats);
                    int type = tmpWriteStats[0].type;
                    String packageName = tmpWriteStats[0].packageName;
                    String key = (type > 0 && !TextUtils.isEmpty(packageName)) ? (String.valueOf(type) + StringDecoder._se_v1("").intern() + packageName) : "";
                    // write to destFilePath
                    File path;
                    String destFilePath = null;
                    File dir = context.getExternalFilesDir(StringDecoder._se_v1("").intern());
                    if (dir == null) {
                        com.xiaomi.channel.commonutils.logger.b.d(StringDecoder._se_v1("").intern());
                    } else {
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }

                        path = new File(dir, key);
                        destFilePath = path.getAbsolutePath();
                    }
                    // use the first numbered file that aq accepts, or none
                    if (!TextUtils.isEmpty(destFilePath)) {
                        boolean free = false;
                        for (int i = 0; i < recordNumber; i++) {
                            String filePath = destFilePath + i;
                            if (aq.a(this.context, filePath)) {
                                destFilePath = filePath;
                                free = true;
                                break;
                            }
                        }
                        if (!free) {
                            destFilePath = null;
                        }
                    }
                    if (!TextUtils.isEmpty(destFilePath)) {
                        StatsFileHelper.writeMerged(destFilePath, tmpWriteStats);
                    }
                }
            }
        }
        pendingStats.clear();
    }
}

package com.xiaomi.stats;

import com.xiaomi.stat.data.BaseRecord;
import com.xiaomi.stat.store.RecordStore;

import java.util.HashMap;

/** The perf cache: merged records, written to files by flush, uploaded by flushFiles. */
public interface StatsSink extends RecordStore {
    void bindPerfCache(HashMap<String, HashMap<String, BaseRecord>> pending);

    void flush();

    void flushFiles();
}

package com.xiaomi.stats;

import com.xiaomi.stat.data.BaseRecord;
import com.xiaomi.stat.store.RecordStore;

import java.util.HashMap;

/** Cache of performance records: merged totals, their files, and the upload of those files. */
public interface StatsSink extends RecordStore {
    void setPendingStats(HashMap<String, HashMap<String, BaseRecord>> pendingStats);

    void persist();

    void flushFiles();
}

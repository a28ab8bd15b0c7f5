package com.xiaomi.stats;

import com.xiaomi.stat.data.BaseRecord;
import com.xiaomi.stat.store.RecordStore;

import java.util.ArrayList;
import java.util.HashMap;

/** The event cache: pending records, written to files by flush, uploaded by processFiles. */
public interface LogCacheStore extends RecordStore {
    void bindEventCache(HashMap<String, ArrayList<BaseRecord>> pending);

    void flush();

    void processFiles();
}

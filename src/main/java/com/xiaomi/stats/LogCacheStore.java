package com.xiaomi.stats;

import com.xiaomi.stat.data.BaseRecord;
import com.xiaomi.stat.store.RecordStore;

import java.util.ArrayList;
import java.util.HashMap;

/** Cache of event records: pending records, their files, and the upload of those files. */
public interface LogCacheStore extends RecordStore {
    void setPending(HashMap<String, ArrayList<BaseRecord>> pending);

    void flush();

    void processFiles();
}

package com.xiaomi.stat.store;

import com.xiaomi.stat.data.BaseRecord;

/** A store that takes statistics records. */
public interface RecordStore {
    void add(BaseRecord record);
}

package com.xiaomi.stat.store;

import com.xiaomi.stat.data.BaseRecord;

public interface RecordStore {
    void addRecord(BaseRecord record);
}

package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.SafeIntent;

/**
 * Receives the download and install events: 1 progress, 0 status, 2 install report
 */
public interface EventListener {
    void onEvent(int id, SafeIntent intent);
}

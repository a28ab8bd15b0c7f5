package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.SafeIntent;

/**
 * Hands events to the registered listeners
 */
public interface DispatchTarget {
    void dispatch(int id, SafeIntent intent);

    void addListener(EventListener listener);

    void removeListener(EventListener listener);
}

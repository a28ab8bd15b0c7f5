// Stand-in for the analytics service of the network kit: reporting is on, events are kept in memory
// (events()) instead of being sent.
package com.huawei.hms.framework.common.hianalytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HianalyticsHelper {
    private static final HianalyticsHelper INSTANCE = new HianalyticsHelper();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<LinkedHashMap<String, String>> events = new ArrayList<>();

    public static HianalyticsHelper getInstance() {
        return INSTANCE;
    }

    public boolean isEnableReportNoSeed(Context context) {
        return true;
    }

    public ExecutorService getReportExecutor() {
        return executor;
    }

    public synchronized void onEvent(LinkedHashMap<String, String> data, String eventId) {
        events.add(new LinkedHashMap<>(data));
    }

    public synchronized List<LinkedHashMap<String, String>> events() {
        return new ArrayList<>(events);
    }
}

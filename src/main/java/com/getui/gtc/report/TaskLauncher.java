package com.getui.gtc.report;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.base.util.ScheduleQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskLauncher {

    private static List<ReportTask> tasks = new ArrayList<>();

    private static AtomicBoolean started = new AtomicBoolean(false);

    static {
        tasks.add(new UsageReporter());
        tasks.add(new DeviceInfoReporter());
    }

    public static String escape(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }

        String entry = StringDecoder.decode("").intern();
        if (content.contains(entry)) {
            content = content.replace(entry, StringDecoder.decode("").intern());
        }
        return content;
    }

    public static void start() {
        if (started.getAndSet(true)) {
            return;
        }
        for (ReportTask task : tasks) {
            ScheduleQueue.getInstance().addSchedule(task, 10000L);
        }
    }

}

package com.getui.gtc.report;

/** A report the TaskLauncher schedules. */
public interface ReportTask extends Runnable {
    @Override
    void run();
}

/*
 * Builds MessageTask instances that clear a package's notifications and starts them on the shared
 * executor, returning what executeAsync reports. One instance per process holds the application
 * context, and each request gets a fresh task.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;

import com.meizu.cloud.pushsdk.common.thread.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.platform.task.MessageTask;

import java.util.concurrent.ScheduledExecutorService;

/** Runs the clear-notification task: all (type 0), by ids (type 1) or by key (type 2). */
public class NotificationRequestManager {
    private static NotificationRequestManager instance;
    private final Context context;

    private NotificationRequestManager(Context context) {
        // The application context lives as long as the process, so the singleton holds no
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized, so concurrent first calls create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized NotificationRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationRequestManager(context);
        }
        return instance;
    }

    private MessageTask newTask(String packageName, int type) {
        MessageTask task = new MessageTask(context, (ScheduledExecutorService) ExecutorProvider.getExecutor(), true);
        task.setTargetPackage(packageName);
        task.setType(type);
        return task;
    }

    public boolean requestAll(String packageName) {
        return newTask(packageName, 0).executeAsync();
    }

    public boolean requestByIds(String packageName, int[] ids) {
        MessageTask task = newTask(packageName, 1);
        // Type 1 reads its targets from the ids array.
        task.setIds(ids);
        return task.executeAsync();
    }

    public boolean requestByKey(String packageName, String key) {
        MessageTask task = newTask(packageName, 2);
        // Type 2 carries the tag key in the task's content field.
        task.setContent(key);
        return task.executeAsync();
    }
}

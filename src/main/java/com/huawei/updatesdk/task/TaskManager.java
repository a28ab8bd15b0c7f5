/*
 * Starts network requests on the shared network pool and keeps a registry of AsyncTasks.
 * createTask builds a RequestTask, submits it at once and returns the running task to the caller.
 * addTask records a task and first prunes entries that have finished or been cancelled.
 */
package com.huawei.updatesdk.task;

import android.os.AsyncTask;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.a.a.a;
import com.huawei.updatesdk.framework.app.factory.RequestTask;
import com.huawei.updatesdk.framework.app.factory.bean.RequestCallback;
import com.huawei.updatesdk.framework.app.factory.bean.RequestBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class TaskManager {

    /**
     * Copy-on-write, so addTask can remove entries while looping. The loop walks a snapshot and
     * does not throw ConcurrentModificationException.
     */
    private static List<AsyncTask> tasks = new CopyOnWriteArrayList<>();

    public static RequestTask createTask(RequestBean request, RequestCallback callback) {
        RequestTask task = new RequestTask(request, callback);
        execute(task, request);
        return task;
    }

    public static List<AsyncTask> getTasks() {
        return tasks;
    }

    private static void execute(RequestTask task, RequestBean request) {
        ThreadPoolExecutor threadpoolexecutor = ThreadPools.networkExecutor;
        a.b(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + threadpoolexecutor.getActiveCount() + StringDecoder._se_v1("").intern() + threadpoolexecutor.getTaskCount());
        // With two core threads, a third request waits in the executor's unbounded queue until a
        // thread is free.
        task.executeOn(threadpoolexecutor);
    }

    public static void addTask(AsyncTask task) {
        if (task == null) {
            return;
        }
        for (AsyncTask t: tasks) {
            if (t == null) {
                continue;
            }
            // Pruning happens only when a new task is added, so stale entries stay in the list
            // until the next addTask call.
            if (t.getStatus() == AsyncTask.Status.FINISHED || t.isCancelled()) {
                tasks.remove(t);
            }
        }
        tasks.add(task);
    }

}

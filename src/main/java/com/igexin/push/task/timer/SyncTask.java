package com.igexin.push.task.timer;

import com.igexin.push.timer.ReconnectTask;

/** Another name of the heartbeat timer {@link ReconnectTask}. */
public final class SyncTask {
    private SyncTask() {
    }

    public static synchronized ReconnectTask getInstance() {
        return ReconnectTask.getInstance();
    }
}

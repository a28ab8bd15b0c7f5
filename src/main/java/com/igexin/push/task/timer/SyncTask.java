package com.igexin.push.task.timer;

import com.igexin.push.timer.ReconnectTask;

/** Another name of the heartbeat timer {@link ReconnectTask}. */
public final class SyncTask {
    private SyncTask() {
    }

    public static ReconnectTask getInstance() {
        return ReconnectTask.getInstance();
    }
}

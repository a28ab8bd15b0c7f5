package com.igexin.push.connect.task;

import com.igexin.base.core.task.ScheduledTask;
import com.igexin.conn.task.ConnectionManager;

/** Asks the connection to drop and reopen (PushController.startTaskByType(TaskType.RECONNECT)). */
public class ReconnectTask extends ScheduledTask {
    @Override
    public void executeTask() {
        ConnectionManager.getInstance().resetAndDispatch();
    }
}

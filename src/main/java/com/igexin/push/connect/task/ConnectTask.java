package com.igexin.push.connect.task;

import com.igexin.base.core.task.ScheduledTask;
import com.igexin.conn.task.ConnectionManager;

/** Asks the connection to connect (PushController.startTaskByType(TaskType.CONNECT)). */
public class ConnectTask extends ScheduledTask {
    @Override
    public void executeTask() {
        ConnectionManager.getInstance().onConnectionReset();
    }
}

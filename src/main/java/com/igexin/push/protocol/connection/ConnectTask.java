/*
 * Scheduled task that, when run, has the shared ConnectionManager reset its connection through
 * onConnectionReset.
 */
package com.igexin.push.protocol.connection;

import com.igexin.base.core.task.ScheduledTask;
import com.igexin.conn.task.ConnectionManager;

/** Asks the connection to connect (PushController.startTaskByType(TaskType.CONNECT)). */
public class ConnectTask extends ScheduledTask {
    @Override
    public void executeTask() {
        ConnectionManager.getInstance().onConnectionReset();
    }
}

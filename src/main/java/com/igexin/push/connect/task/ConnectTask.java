package com.igexin.push.connect.task;

/** Another name of {@link com.igexin.push.protocol.connection.ConnectTask} (the scheduler tests for that one). */
public class ConnectTask extends com.igexin.push.protocol.connection.ConnectTask {
}

package com.igexin.push.protocol.connection;

/** Another name of {@link com.igexin.push.connect.task.ConnectTask}. */
public class ConnectTask extends com.igexin.push.connect.task.ConnectTask {
}

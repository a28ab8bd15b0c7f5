package com.igexin.push.protocol.connection;

/** Another name of {@link com.igexin.push.connect.task.ReconnectTask}. */
public class ReconnectTask extends com.igexin.push.connect.task.ReconnectTask {
}

package com.igexin.push.connect.task;

/** Another name of {@link com.igexin.push.protocol.connection.ReconnectTask} (the scheduler tests for that one). */
public class ReconnectTask extends com.igexin.push.protocol.connection.ReconnectTask {
}

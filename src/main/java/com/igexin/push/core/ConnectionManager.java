package com.igexin.push.core;

import com.igexin.push.protocol.message.LoginRequest;

/** The login side of the connection, over {@link com.igexin.conn.task.ConnectionManager}. */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /** The login the client sends once the server bound it: its session id. */
    public static LoginRequest buildLoginRequest() {
        LoginRequest request = new LoginRequest();
        request.sessionId = PushConfig.sequenceId;
        request.extra = PushConfig.clientId == null ? "" : PushConfig.clientId;
        return request;
    }

    public static void resetConnection() {
        com.igexin.conn.task.ConnectionManager.getInstance().reset();
    }

    public static void connect() {
        com.igexin.conn.task.ConnectionManager.getInstance().onConnectionReset();
    }
}

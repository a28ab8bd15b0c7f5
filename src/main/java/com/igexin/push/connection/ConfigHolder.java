package com.igexin.push.connection;

import com.igexin.conn.task.ConnectionManager;
import com.igexin.push.core.PushConfig;

/**
 * Holds the reconnect strategy in use. A heartbeat reply restarts the reconnect delay; a read error that the
 * read task marks switches to ReconnectStrategy (when strategies are enabled) and retries the connection
 * (SocketHandler's RETRY: the routes are refreshed and the dispatcher gets SocketEvent.DEFAULT, the socket closed).
 */
public class ConfigHolder {
    public volatile boolean enabled;
    public volatile PushTask currentTask;

    public final void onHeartbeatResponse() {
        PushConfig.reconnectDelay = 0;
    }

    public final void handleReadError() {
        if (enabled && !(currentTask instanceof ReconnectStrategy)) {
            currentTask = new ReconnectStrategy();
        }
        ConnectionManager.getInstance().postRetry();
    }

    public static final class Holder {
        private static final ConfigHolder INSTANCE = new ConfigHolder();

        private Holder() {
        }

        public static ConfigHolder getInstance() {
            return INSTANCE;
        }
    }

    /** Another name of {@link Holder}. */
    public static final class TaskManagerFactory {
        private TaskManagerFactory() {
        }

        public static ConfigHolder getInstance() {
            return Holder.INSTANCE;
        }
    }
}

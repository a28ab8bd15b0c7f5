/*
 * Drives the push connection's lifecycle through static flags in PushConfig. Network checks,
 * enable or disable changes and shutdown all end in restartPush, which resets the
 * ConnectionManager and sometimes first zeroes PushConfig.lastTime. scheduleHeartbeat takes
 * lastTime from the scheduler clock and schedules NetworkCheckTask with it. Outgoing packets go
 * through sendTask, which filters them by type until PushConfig.started is set and submits to
 * TaskExecutor only while pushEnabled is true. Because the state lives in PushConfig's static
 * fields, every path reads and changes the same values.
 */
package com.igexin.push.control;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.framework.log.Logger;
import com.igexin.base.framework.log.sink.LogSink;
import com.igexin.base.framework.registry.Entry;
import com.igexin.base.framework.registry.Registry;
import com.igexin.base.framework.task.TaskExecutor;
import com.igexin.conn.task.ConnectionManager;
import com.igexin.conn.task.Packet;
import com.igexin.base.framework.task.net.connection.TaskType;
import com.igexin.push.config.PushConfig2;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.connection.ConnectOption;
import com.igexin.push.connect.ConnectScheduler;
import com.igexin.push.protocol.message.BasePacket;
import com.igexin.push.protocol.message.ConnectRequest;
import com.igexin.push.protocol.message.DataRequest;
import com.igexin.push.protocol.message.LoginRequest;
import com.igexin.push.connect.state.ConnectState;
import com.igexin.push.connect.task.ConnectTask;
import com.igexin.push.connect.task.ReconnectTask;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushData;
import com.igexin.push.core.PushStateManager;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.timer.NetworkCheckTask;
import com.igexin.push.util.EnvChecker;
import com.igexin.push.util.ReadyChecker;
import com.igexin.push.xfr.RouteState;
import com.igexin.push.xfr.XfrManager;

public class PushController {

    /**
     * Instance flag that updateConnection toggles; sendTask submits only while it is true, and
     * isConnected returns it.
     */
    public boolean pushEnabled;

    public static String logPrefix = "";

    /**
     * Only CONNECT and RECONNECT start anything, and any other value is ignored; each adds a new
     * task and then runs the executor.
     */
    public static void startTaskByType(int taskType) {
        if (taskType == TaskType.CONNECT) {
            TaskExecutor.getInstance().add(new ConnectTask());
            TaskExecutor.getInstance().execute();
        }
        else if (taskType == TaskType.RECONNECT) {
            TaskExecutor.getInstance().add(new ReconnectTask());
            TaskExecutor.getInstance().execute();
        }
    }

    /**
     * A null packet is dropped without a call; any other packet goes straight to the dispatcher.
     */
    public static void submitTask(BasePacket basePacket) {
        if (basePacket == null) {
            return;
        }
        PushDispatcher.getInstance().handlePacket(basePacket);
    }

    public static void restartPush(boolean y) {
        Logger.log(logPrefix + StringDecoder.decode("").intern() + y);

        // With true, lastTime is cleared, so updateConnection's lastTime > 1500 test fails until
        // scheduleHeartbeat stamps a new time.
        if (y) {
            PushConfig.lastTime = 0L;
        }

        ConnectionManager.getInstance().reset();

    }

    /**
     * Acts on a change of pushEnabled: disabling calls restartPush(true), and enabling calls
     * resumePush, which also ends in restartPush(true). If the flag is unchanged and enabled while
     * PushConfig.started is false, a stale lastTime is cleared and a heartbeat rescheduled. For
     * example, lastTime 2000 leads to scheduleHeartbeat, while 0 after a restart does nothing.
     */
    private void updateConnection(boolean y) {

        long timeInMillis = PushConfig.lastTime;
        Logger.log(logPrefix + StringDecoder.decode("").intern() + y + StringDecoder.decode("").intern() + pushEnabled + StringDecoder.decode("").intern() + PushConfig.lastTime);
        if (pushEnabled != y) {
            pushEnabled = y;

            if (!y) {
                Logger.log(logPrefix + StringDecoder.decode("").intern());
                restartPush(true);
            } else {
                Logger.log(logPrefix + StringDecoder.decode("").intern());
                resumePush();
            }

        } else {
            if (pushEnabled && !PushConfig.started) {
                if (PushConfig.lastTime > 1500) {
                    Logger.log(logPrefix + StringDecoder.decode("").intern());
                    PushConfig.lastTime = 0L;
                    scheduleHeartbeat();
                }
            }
        }

    }

    /** A socket event from SocketHandler: handed to the dispatcher. */
    public static void onEvent(Object event) {
        PushDispatcher.getInstance().onEvent(event);
    }

    /** The server accepted the connection: the reconnect delay starts over. */
    public final void onConnected() {
        PushConfig.reconnectDelay = 0L;
    }

    public static void scheduleHeartbeat() {
        // The same clock reading is stored and passed to NetworkCheckTask, so the stored time and
        // the scheduled check start from one point.
        PushConfig.lastTime = ConnectScheduler.TaskManagerFactory.getInstance().clock.now();
        NetworkCheckTask.getInstance().schedule(PushConfig.lastTime);
    }

    public static boolean isNotReady() {
        // The initial true is overwritten on both branches; the result is false only when
        // coreReady and serviceReady are both set.
        boolean isNotReady = true;

        if (!PushConfig.coreReady || !PushConfig.serviceReady) {
            isNotReady = true;
        } else {
            isNotReady = false;
        }

        return isNotReady;
    }

    /**
     * Dispatches RESUME, then compares the current network state with the PushConfig.connected
     * value stored by the previous call. A lost network resets without clearing lastTime. A
     * network that is up but was recorded as down goes through resumePush, which does clear it.
     */
    public static void checkNetwork() {
        EventDispatcher.getInstance().dispatch(EventDispatcher.Type.RESUME);
        boolean y = EnvChecker.isNetworkConnected();
        boolean connected = PushConfig.connected;
        Logger.log(logPrefix + StringDecoder.decode("").intern() + y + StringDecoder.decode("").intern() + PushConfig.connected);
        ConnectScheduler.TaskManagerFactory.getInstance().init();
        if (!y) {
            Logger.log(logPrefix + StringDecoder.decode("").intern());
            restartPush(false);
        } else if (!PushConfig.connected) {
            Logger.log(logPrefix + StringDecoder.decode("").intern());
            resumePush();
        }
        // Any call that finds the network up resets the route state, even when the connection was
        // already recorded as up.
        if (y) {
            XfrManager.getInstance().resetXfr();
        }
        // Stored only after the branches, so the comparison above sees the previous call's value.
        PushConfig.connected = y;
    }

    private boolean isConnected() {
        return pushEnabled;
    }

    private static void resumePush() {
        Logger.log(logPrefix + StringDecoder.decode("").intern());
        restartPush(true);
    }

    /**
     * Resets the route info, fetches it again from XfrManager, dispatches STOP and starts the
     * freshly fetched info. Readiness only chooses which message is logged. Packet entries are
     * then removed from the executor's registry when one exists, and the connection is reset
     * without clearing lastTime.
     */
    public static void shutdown() {
        RouteState xfrInfo = XfrManager.getInstance().getConnectionInfo();
        xfrInfo.resetXfr();
        xfrInfo = XfrManager.getInstance().getConnectionInfo();

        EventDispatcher.getInstance().dispatch(EventDispatcher.Type.STOP);

        xfrInfo.start();


        if (isNotReady()) {
            Logger.log(logPrefix + StringDecoder.decode("").intern());
        } else {
            Logger.log(logPrefix + StringDecoder.decode("").intern());
        }

        Registry<Entry> registry = TaskExecutor.getInstance().registry;
        if (registry != null) {
            registry.remove(Packet.class);
        }

        restartPush(false);
    }

    /**
     * ConnectState.current is set to -1 before any check. A disabled push logs to both Logger and
     * LogSink and stops; otherwise a heartbeat is scheduled only when ReadyChecker reports ready
     * and autoConnect is on.
     */
    private static void tryStart() {
        ConnectState.current = -1;

        if (PushConfig.disabled) {
            Logger.log(logPrefix + StringDecoder.decode("").intern());

            LogSink.getInstance().log(StringDecoder.decode("").intern());
            return;
        }

        if(ReadyChecker.isReady()) {
            if (PushConfig.autoConnect) {
                scheduleHeartbeat();
            } else {
                Logger.log(logPrefix+StringDecoder.decode("").intern());
            }
        } else {
            Logger.log(logPrefix+StringDecoder.decode("").intern());
        }

    }

    /**
     * Non-blocking shorthand for the three-argument sendTask.
     */
    private int sendTask(String domein, BasePacket task) {
        return sendTask(domein, task, false);
    }

    // Returns 0 when handled, -1 for missing arguments, -2 when submission failed, -3 for a rejected packet type
    public final int sendTask(String domein, BasePacket task, boolean block) {
        if(domein == null || task == null) {
            return -1;
        }

        // Until PushConfig.started is set, only ConnectRequest, LoginRequest and DataRequest pass;
        // any other packet type returns -3 after its class name is logged.
        if(!PushConfig.started&&!(task instanceof ConnectRequest)&&!(task instanceof LoginRequest)
                &&!(task instanceof DataRequest)) {
            Logger.log(StringDecoder.decode("").intern() + task.getClass().getName());
            return -3;
        }

        // While pushEnabled is false, nothing is submitted and the method still returns 0.
        if(pushEnabled) {
            if(block) {
                int timeoutSeconds = PushConfig2.timeout;

                // A zero or negative configured timeout falls back to 10 seconds; for example, a
                // timeout of -1 submits with 10.
                if(timeoutSeconds<=0)
                    timeoutSeconds = 10;

                Object result =
                        TaskExecutor.getInstance().submit(
                                SDKUrlConfig.getConnectAddress(),
                                PushData.Holder.get().serverAddress,
                                task,
                                timeoutSeconds,
                                new ConnectOption());

                // A null result from the blocking submit is the only case reported as -2 on this
                // path.
                if(result == null)
                    return -2;
            } else {
                Object tasks =
                        TaskExecutor.getInstance().submit(
                                SDKUrlConfig.getConnectAddress(),
                                PushData.Holder.get().serverAddress,
                                task);

                if(tasks == null) {
                    return -2;
                }
            }
        }

        return 0;
    }

    /**
     * Only ever enables: it requires core and service readiness, a current time outside quiet
     * hours and an enabled connection, and otherwise changes nothing.
     */
    public final void tryConnect() {
        boolean coreInitialized = PushConfig.coreReady;
        boolean serviceInitialized = PushConfig.serviceReady;
        boolean inQuiet = EnvChecker.isInQuietHours(System.currentTimeMillis());
        boolean enableConnection = EnvChecker.isConnectionEnabled();

        if(coreInitialized&&serviceInitialized&&!inQuiet&&enableConnection)
            updateConnection(true);
    }

    /**
     * Disables through updateConnection first; started is cleared and PushStateManager resumed
     * only when started was set, and the route info is started in every case.
     */
    public final void disconnect() {
        updateConnection(false);
        if (PushConfig.started) {
            PushConfig.started = false;
            PushStateManager.getInstance().resume();
        }

        Logger.log(this.logPrefix + StringDecoder.decode("").intern());
        XfrManager.getInstance().getConnectionInfo().start();
    }

}

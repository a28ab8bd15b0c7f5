/*
 * Chooses the route handler for the current network and switches the route system on or off
 * depending on whether several addresses are configured. getCurrentXfr picks a handler from the
 * Wi-Fi state and remembers the channel type it reports, stopping that handler's entries when the
 * type changes; resetXfr, getConnectionInfo and refresh all go through it. startXfr schedules the
 * shared HeartbeatTask, whose runs call resetXfr.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.common.kit.task.TaskExecutor;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.util.EnvChecker;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

public class XfrManager {
    /**
     * Channel type from the previous getCurrentXfr call, first set in the constructor: LOCAL on
     * Wi-Fi, REMOTE otherwise.
     */
    private static int lastMode;
    private static final String TAG = new StringBuilder(StringDecoder.decode("").intern())
            .append(XfrManager.class.getName())
            .toString();
    private static XfrManager instance;

    private XfrManager() {
        if (EnvChecker.isWifiConnected()) {
            lastMode = RouteConfig.ChannelType.LOCAL;
        } else {
            lastMode = RouteConfig.ChannelType.REMOTE;
        }
    }

    public static synchronized XfrManager getInstance() {
        if (instance == null) {
            instance = new XfrManager();
        }
        return instance;
    }

    /**
     * When SDKUrlConfig reports no multiple addresses, nothing is scheduled and only a log line is
     * written.
     */
    public static void startXfr() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            LogUtil.log(TAG + StringDecoder.decode("").intern());
            return;
        }
        TaskExecutor.getInstance()
                .schedule(HeartbeatTask.getInstance(), false, true);
    }

    /**
     * Any Throwable from the handler is logged and swallowed, so the caller never sees it.
     */
    public final void resetXfr() {
        if (!SDKUrlConfig.hasMultipleXfr()) {
            return;
        }
        try {
            XfrRouteManager manager = getCurrentXfr();
            manager.refreshIfExpired();
        } catch (Throwable throwable) {
            LogUtil.log(TAG +
                    StringDecoder.decode("").intern() +
                    throwable.toString()
            );
        }
    }

    /**
     * Goes through getCurrentXfr, so reading the route state can also stop entries and update
     * lastMode on a channel switch.
     */
    public final RouteState getConnectionInfo() {
        return getCurrentXfr().routeState;
    }

    public final void refresh() {
        boolean hasMultiple = SDKUrlConfig.hasMultipleXfr();
        String errTag = StringDecoder.decode("").intern();

        // Single-address mode: the heartbeat is stopped, both handlers lose their address lists
        // and are disabled, and stored routes are cleared.
        if (!hasMultiple) {
            String[] addresses = SDKUrlConfig.getXfrAddress();
            // The shared check pool is shut down only for exactly one address; with zero this test
            // fails and the pool keeps running while the rest of the teardown still happens.
            if (addresses.length == 1) {
                ThreadPoolExecutor executor = ConnectChecker.executor;
                if (executor != null) {
                    try {
                        executor.shutdownNow();
                        ConnectChecker.executor = null;
                    } catch (Throwable ignored) {
                    }
                }
            }
            HeartbeatTask.getInstance()
                    .stop();
            try {
                XfrLocalHandler localHandler = XfrLocalHandler.getInstance();
                RouteState localRoute = localHandler.routeState;
                localRoute.setAddresses((List) null);

                XfrRemoteHandler remoteHandler = XfrRemoteHandler.getInstance();
                RouteState remoteRoute = remoteHandler.routeState;
                remoteRoute.setAddresses((List) null);

                XfrRemoteHandler.getInstance()
                        .disable();

                XfrLocalHandler.getInstance()
                        .disable();

                XfrRemoteHandler.getInstance();

                XfrRouteManager.clearStoredRoutes();
            } catch (Throwable throwable) {
                LogUtil.log(TAG + errTag + throwable.toString());
            }
        } else {
            // Multi-address mode clears stored routes, enables both handlers, then starts the
            // entries of the handler chosen for the current network.
            try {
                XfrRemoteHandler.getInstance();
                XfrRouteManager.clearStoredRoutes();

                XfrRemoteHandler.getInstance()
                        .enable();

                XfrLocalHandler.getInstance()
                        .enable();

                XfrRouteManager currentRoute = getCurrentXfr();

                if (currentRoute != null) {
                    currentRoute.startEntries();
                }
            } catch (Throwable throwable) {
                LogUtil.log(TAG + errTag + throwable.toString());
            }
        }
    }

    public final synchronized XfrRouteManager getCurrentXfr() {
        XfrRouteManager manager;

        // Wi-Fi selects XfrRemoteHandler and any other state XfrLocalHandler; the channel type
        // then comes from the handler itself, not from this choice.
        if (EnvChecker.isWifiConnected()) {
            manager = XfrRemoteHandler.getInstance();
        } else {
            manager = XfrLocalHandler.getInstance();
        }

        int currentType = manager.getChannelType();

        // On a channel switch, stop the entries of the handler matching the new channel type
        if (currentType != lastMode) {
            if (currentType == RouteConfig.ChannelType.LOCAL) {
                XfrLocalHandler localHandler = XfrLocalHandler.getInstance();
                localHandler.stopAllEntries();
            } else if (currentType == RouteConfig.ChannelType.REMOTE) {
                XfrRemoteHandler remoteHandler = XfrRemoteHandler.getInstance();
                remoteHandler.stopAllEntries();
            }
        }

        // Recorded on every call, so the stop happens once per switch: a change from REMOTE to
        // LOCAL stops the local entries on the first call only.
        lastMode = currentType;
        return manager;
    }
}

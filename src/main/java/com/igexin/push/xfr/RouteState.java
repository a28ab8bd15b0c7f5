package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.config.SDKUrlConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The route state of a handler (XfrManager.getConnectionInfo): its routes sorted by latency, the one the next
 * connection takes, and its tries. After every route was tried the state is PENDING until a route check answers
 * (XfrRouteManager.activateIfNeeded: ACTIVE again, reconnect).
 */
public class RouteState {
    public static final String LOG_PREFIX = new StringBuilder(StringDecoder._se_v1("").intern())
            .append(RouteState.class.getName()).toString();

    public enum RouteStatus {
        ACTIVE(0), PENDING(1);

        public final int value;

        RouteStatus(int value) {
            this.value = value;
        }

        public static RouteStatus fromValue(int value) {
            for (RouteStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return ACTIVE;
        }
    }

    public final Object listLock = new Object();
    public final List<AddressCache> routeList = new ArrayList<AddressCache>();
    public final Comparator<AddressCache> routeSorter = new Comparator<AddressCache>() {
        @Override
        public int compare(AddressCache a, AddressCache b) {
            return Long.compare(a.getLatency(), b.getLatency());
        }
    };
    public int cursor;
    public int retries;
    public long lastFailTime;
    public long lastConnectTime;
    public volatile RouteStatus routeStatus = RouteStatus.ACTIVE;
    public final AtomicBoolean routeInitialized = new AtomicBoolean(false);

    public final void applyRoutes(List<AddressCache> routes) {
        synchronized (listLock) {
            routeList.clear();
            routeList.addAll(routes);
            cursor = 0;
            Collections.sort(routeList, routeSorter);
        }
    }

    public final void setAddresses(List<AddressCache> routes) {
        applyRoutes(routes == null ? Collections.<AddressCache>emptyList() : routes);
    }

    public final void setStatus(RouteStatus status) {
        LogUtil.log(LOG_PREFIX + StringDecoder._se_v1("").intern() + status);
        routeStatus = status;
        routeInitialized.set(status == RouteStatus.PENDING);
        if (status == RouteStatus.ACTIVE) {
            retries = 0;
        }
    }

    /** Before a connect: the route at the cursor becomes the connect address. */
    public final void reset() {
        synchronized (listLock) {
            if (routeList.isEmpty()) {
                return;
            }
            SDKUrlConfig.connectAddress = routeList.get(cursor % routeList.size()).resolve(true);
            lastConnectTime = System.currentTimeMillis();
        }
    }

    /** A connection ended: the next connect takes the next route; after all were tried, wait for a check. */
    public final void start() {
        synchronized (listLock) {
            retries++;
            lastFailTime = System.currentTimeMillis();
            cursor++;
            if (!routeList.isEmpty() && retries >= routeList.size() && routeStatus == RouteStatus.ACTIVE) {
                setStatus(RouteStatus.PENDING);
            }
        }
    }

    /** Tries start over from the fastest route. */
    public final void resetXfr() {
        synchronized (listLock) {
            retries = 0;
            cursor = 0;
        }
    }
}

/*
 * Tests the route handler against two loopback addresses: one whose server socket was closed in
 * setUp, and one still listening. setUp puts both in SDKUrlConfig.xfrAddress, closed first, and
 * marks the singleton's route state ACTIVE. Tests then run checks with startEntries and poll the
 * shared RouteState, whose list is read under its listLock. Other tests move lastSyncTime and the
 * HeartbeatTask trigger time to show when routes are checked again. tearDown closes the server and
 * empties the address list.
 */
package com.igexin.push.xfr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Server routes: the handler's routes ("scheme://host:port" from the settings) are checked by a TCP connect
 * against loopback servers, sorted by latency, used for the next connects and saved; the route state goes
 * PENDING after every route failed and ACTIVE again when a check answers.
 */
@RunWith(RobolectricTestRunner.class)
public class IgexinRoutesTest {
    private ServerSocket server;
    private String open;
    private String closed;
    private XfrLocalHandler routes;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.context = app;
        PushConfig.appContext = app;
        AppContextHolder.appContext = app;
        // Binding port 0 takes a free port from the system. Closing the socket at once leaves an
        // address where a connect should find no listener.
        ServerSocket gone = new ServerSocket(0);
        closed = "socket://127.0.0.1:" + gone.getLocalPort();
        gone.close();
        server = new ServerSocket(0);
        open = "socket://127.0.0.1:" + server.getLocalPort();
        SDKUrlConfig.xfrAddress = new String[]{closed, open};
        routes = XfrLocalHandler.getInstance();
        routes.enable();
        // ACTIVE is set here because the singleton handler keeps its route state between tests.
        routes.routeState.setStatus(RouteState.RouteStatus.ACTIVE);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        SDKUrlConfig.xfrAddress = new String[0];
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    private String first() {
        // The check may reorder the list from another thread, so it is read under the same lock.
        synchronized (routes.routeState.listLock) {
            return routes.routeState.routeList.get(0).getSource();
        }
    }

    @Test
    public void routeCheckPutsTheAnsweringRouteFirstUsesItForTheNextConnectAndSavesTheRoutes() throws Exception {
        final RouteState state = routes.routeState;
        // Before any check, the list keeps the settings order, with the closed route first.
        assertEquals(closed, first());
        // Both are cleared, so the wait below can tell which field the saved routes land in.
        PushConfig.remindPayload = null;
        PushConfig.payload = null;
        routes.startEntries();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return open.equals(first()) && state.routeList.get(0).getLatency() < Integer.MAX_VALUE;
            }
        });
        // The closed route never answers, so its latency stays at Integer.MAX_VALUE and it sorts
        // after the open one.
        assertEquals(Integer.MAX_VALUE, state.routeList.get(1).getLatency());

        // the checked address serves one connect, then the route's own address; a failed connect moves on
        state.resetXfr();
        state.reset();
        String checked = SDKUrlConfig.connectAddress;
        // The first address after resetXfr is the checked one: a loopback address that is not the
        // route's own source string.
        assertTrue(checked, checked.startsWith("127.0.0.1") && !checked.equals(open));
        state.reset();
        assertEquals(open, SDKUrlConfig.connectAddress);
        state.start();
        state.reset();
        assertEquals(closed, SDKUrlConfig.connectAddress);

        // saved 5 s after the last check result, as this handler's route cache
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll moves Robolectric's clock 6 s forward, so the 5 s save delay passes
                // without waiting in real time.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(6));
                return PushConfig.remindPayload != null;
            }
        });
        // The route cache goes only to remindPayload; payload stays null.
        assertNull(PushConfig.payload);
    }

    @Test
    public void routeStateGoesPendingAfterEveryRouteFailedAndActiveWhenACheckAnswers() throws Exception {
        final RouteState state = routes.routeState;
        state.resetXfr();
        // With two routes, the first start leaves the state ACTIVE. The second, once both have
        // failed, is expected to make it PENDING and set routeInitialized.
        state.start();
        assertEquals(RouteState.RouteStatus.ACTIVE, state.routeStatus);
        state.start();
        assertEquals(RouteState.RouteStatus.PENDING, state.routeStatus);
        assertTrue(state.routeInitialized.get());

        routes.startEntries();
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The open route's answer is expected to set the state ACTIVE again and bring
                // retries back to 0.
                return state.routeStatus == RouteState.RouteStatus.ACTIVE && state.retries == 0;
            }
        });
        assertFalse(state.routeInitialized.get());
    }

    @Test
    public void routesAreCheckedAgainOnlyWhenTheirCheckIsOld() throws Exception {
        long now = System.currentTimeMillis();
        // Five hours old counts as expired: refreshIfExpired checks again and moves lastSyncTime
        // to now or later.
        routes.lastSyncTime = now - 5 * 3600000L;
        routes.refreshIfExpired();
        assertTrue(routes.lastSyncTime >= now);

        HeartbeatTask.running.set(false);
        // One hour old is not expired: lastSyncTime stays, and the HeartbeatTask is instead armed
        // about an hour ahead, after its running flag was cleared.
        routes.lastSyncTime = now - 3600000L;
        routes.refreshIfExpired();
        assertEquals(now - 3600000L, routes.lastSyncTime);
        long due = HeartbeatTask.getInstance().triggerTime;
        // Allows one second either side of now plus one hour.
        assertTrue(due >= now + 3600000L - 1000L && due <= System.currentTimeMillis() + 3600000L + 1000L);
    }

    @Test
    public void periodicRouteCheckRearmsAndSkipsWhileOffline() throws Exception {
        final HeartbeatTask check = HeartbeatTask.getInstance();
        final long before = System.currentTimeMillis();
        // networkAvailable starts true, so the wait can see the periodic check clear it when it
        // finds the network off. After that, the check must be armed at least checkInterval ahead.
        PushConfig.networkAvailable = true;
        check.scheduleIn(1L, java.util.concurrent.TimeUnit.MILLISECONDS);
        XfrManager.startXfr();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !PushConfig.networkAvailable;
            }
        });
        assertTrue(check.triggerTime >= before + RouteConfig.checkInterval);
    }
}

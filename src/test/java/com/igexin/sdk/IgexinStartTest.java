/*
 * Follows the SDK's start as an app makes it. PushStart.installed prepares the provider and the
 * stored id, and PushManager.initialize starts PushService. The test then creates that service
 * from the recorded Intent and checks what its start set in PushConfig and PushCore, and that its
 * connection task fails. Other tests check that GActivity and PushReceiver both pass their Intent
 * extras on to PushService, and that a service the app never initialized leaves connectLoaded
 * false.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.conn.task.ConnectionManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.sdk.main.SdkInitSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

/** The push SDK's start from the app's call, and GActivity handing its extras to the push service. */
@RunWith(RobolectricTestRunner.class)
public class IgexinStartTest {
    @Test
    public void initializeStartsThePushServiceWhichOpensTheStoreAndStartsAConnection() throws Exception {
        // A backlog of 1 on the loopback address; port 0 picks a free port, which becomes the
        // connect address.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        SDKUrlConfig.connectAddress = "tcp://127.0.0.1:" + server.getLocalPort();
        Application app = RuntimeEnvironment.getApplication();
        PushStart.installed(app);
        PushManager.getInstance().initialize(app);
        // Robolectric records startService calls instead of running them, so the Intent is read
        // back from the shadow and the service is built from it.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertTrue(new SdkInitSwitch(app).isSwitchOn());

        // create, then startCommand with flags 0 and start id 1, run the service's start path on
        // the test thread.
        PushService service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
        // The service itself becomes PushConfig.context, while the holder keeps the Application.
        assertSame(service, PushConfig.context);
        assertSame(app, AppContextHolder.appContext);
        assertTrue(PushConfig.connectLoaded);
        assertNotNull(PushCore.instance.database);
        assertNotNull(PushManager.getInstance().getVersion(app)); // the SDK's version, a hidden string
        // the network check runs on the scheduler and asks the connection to connect
        ConnectionManager connection = ConnectionManager.getInstance();
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s, for the
        // scheduler to create the connection task.
        for (int i = 0; i < 100 && connection.task == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(connection.task);
        // Then up to about 2 s for that task to finish.
        for (int i = 0; i < 100 && !connection.task.finished; i++) {
            Thread.sleep(20);
        }
        // the server gets no connection: ConnectTask.connect:56 asks XfrManager, whose constructor (XfrManager:21)
        // looks the connectivity service up by a hidden name (EnvChecker.isWifiConnected:558, NPE), so the task fails
        assertTrue(connection.task.hasError);
        // A 500 ms accept timeout: the expected SocketTimeoutException shows that no client
        // connected, and any accepted socket fails the test.
        server.setSoTimeout(500);
        try {
            server.accept();
            fail("no connection was to arrive");
        } catch (SocketTimeoutException expected) {
        }
        server.close();
    }

    @Test
    public void gActivityForwardsItsExtrasToThePushServiceAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, GActivity.class).putExtra("", "task-1");
        ActivityController<GActivity> controller = Robolectric.buildActivity(GActivity.class, intent).create();
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals("task-1", forwarded.getStringExtra(""));
        // isFinishing shows the activity called finish while it was being created.
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aPushServiceTheAppNeverInitializedStartsNoTasksAndReceiverBroadcastsReachIt() {
        Application app = RuntimeEnvironment.getApplication();
        // connectLoaded is cleared as PushStart.installed does, but initialize is never called, so
        // creating the service must leave it false.
        PushConfig.connectLoaded = false;
        Robolectric.buildService(PushService.class).create();
        assertFalse(PushConfig.connectLoaded);

        // The receiver is expected to forward an Intent with any action, keeping extras such as
        // k=1.
        new PushReceiver().onReceive(app, new Intent("some.action").putExtra("k", 1));
        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(1, forwarded.getIntExtra("k", 0));
    }
}

package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.action.NotificationHandler;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.platform.task.SubAliasTask;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** Register, alias and token requests against a loopback server that the server property points at. */
@RunWith(RobolectricTestRunner.class)
public class MeizuPlatformTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private volatile int status = 200;
    private volatile String body = "";

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes()));
            byte[] bytes = body.getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty(NetworkClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(NetworkClient.SERVER_PROPERTY);
    }

    private Intent lastStatusBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.isEmpty() ? null : sent.get(sent.size() - 1);
    }

    private RegisterTask registerTask() {
        RegisterTask task = new RegisterTask(app, new PushRequestBuilder(app), null);
        task.setAppId("app-1");
        task.setAppKey("key-1");
        return task;
    }

    @Test
    public void registerPostsAfterItsRetriesAndSendsTheStoredPushId() {
        body = "{\"code\":\"200\",\"message\":\"ok\",\"pushId\":\"PID\",\"expireTime\":3600}";
        RegisterTask task = registerTask();
        // No device id can be read (its lookups are hidden): three calls only schedule retries.
        for (int i = 0; i < 3; i++) {
            assertTrue(task.executeAsync());
        }
        assertTrue(requests.isEmpty());
        assertTrue(task.executeAsync());
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("POST "));
        assertEquals("PID", PackageUtils.getPushId(app, app.getPackageName()));
        Intent sent = lastStatusBroadcast();
        assertEquals(PlatformMessageSender.ACTION_STATUS, sent.getAction());
        assertEquals("PID", ((RegisterStatus) sent.getSerializableExtra(PlatformMessageSender.EXTRA_STATUS)).getPushId());
    }

    @Test
    public void registerRejectedByTheServerSendsTheErrorAndFails() {
        status = 500;
        body = "down";
        RegisterTask task = registerTask();
        for (int i = 0; i < 3; i++) {
            task.executeAsync();
        }
        assertFalse(task.executeAsync());
        RegisterStatus sent = (RegisterStatus) lastStatusBroadcast().getSerializableExtra(PlatformMessageSender.EXTRA_STATUS);
        assertEquals("500", sent.getCode());
        assertEquals("", PackageUtils.getPushId(app, app.getPackageName()));
    }

    @Test
    public void registerWithoutAppKeySendsTheInvalidParameterStatus() {
        RegisterTask task = new RegisterTask(app, new PushRequestBuilder(app), null);
        task.setAppId("app-1");
        // The invalid-parameter code is hidden (""), so its check in BasePlatformTask.isErrorStatus
        // (Integer.valueOf) fails after the status went out.
        assertThrows(NumberFormatException.class, task::executeAsync);
        assertTrue(requests.isEmpty());
        assertEquals(PlatformMessageSender.ACTION_STATUS, lastStatusBroadcast().getAction());
    }

    @Test
    public void aliasSubscriptionIsPostedAndItsStatusSent() {
        body = "{\"code\":\"200\",\"pushId\":\"PID\",\"alias\":\"a1\"}";
        SubAliasTask task = new SubAliasTask(app, "app-1", "key-1", "PID", new PushRequestBuilder(app), null);
        task.setOperationType(0);
        task.setAlias("a1");
        assertTrue(task.executeAsync());
        assertEquals(1, requests.size());
        SubAliasStatus sent = (SubAliasStatus) lastStatusBroadcast().getSerializableExtra(PlatformMessageSender.EXTRA_STATUS);
        assertEquals("a1", sent.getAlias());
    }

    @Test
    public void tokenIsFetchedFromTheServer() {
        body = "{\"\":\"TOKEN\"}";
        assertEquals("TOKEN", new NotificationHandler(app, new RecordingListener()).requestToken());
        assertTrue(requests.get(0).startsWith("GET "));
    }
}

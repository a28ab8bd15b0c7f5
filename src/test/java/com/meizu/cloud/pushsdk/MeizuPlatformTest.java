package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.handler.action.NotificationHandler;
import com.meizu.cloud.pushsdk.networking.NetworkClient;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.util.PackageUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Register, alias and token requests against a loopback server that the server property points at. The register
 * retries that a test leaves scheduled land in the main looper of the later ones, so the PushManager tests run first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MeizuPlatformTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private final RecordingListener listener = new RecordingListener();
    private HttpServer server;
    private volatile int status = 200;
    private volatile String body = "";

    @Before
    public void setUp() throws Exception {
        RecordingListener.resetSingletons();
        PushClientManager.getInstance(app).setHandlerListener(listener);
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

    /** Runs the main looper, where the register retries and the status broadcast land, until the app's listener is called. */
    private void awaitListener() throws InterruptedException {
        for (int i = 0; i < 400 && listener.calls.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    @Test
    public void registerFromPushManagerPostsStoresThePushIdAndBroadcastsItsStatusToTheApp() throws Exception {
        body = "{\"code\":\"200\",\"message\":\"ok\",\"pushId\":\"PID\",\"expireTime\":3600}";
        // No device id can be read (its lookups are hidden): the task retries after 0, 10 and 20 s, then posts.
        PushManager.register(app, "app-1", "key-1");
        awaitListener();
        assertEquals(1, requests.size());
        assertTrue(requests.get(0).startsWith("POST "));
        assertEquals("PID", PackageUtils.getPushId(app, app.getPackageName()));
        // Every hidden action is "": the pass-through handler, before RegisterHandler in the dispatcher,
        // takes the status broadcast (ThroughMessageHandler:68) and hands the app the whole Intent (:97).
        assertEquals(Collections.singletonList("intent:"), listener.calls);
        assertEquals("PID", ((RegisterStatus) listener.intent.getSerializableExtra("")).getPushId());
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
        RegisterStatus sent = (RegisterStatus) lastStatusBroadcast().getSerializableExtra("");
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
        assertEquals(RegisterStatus.class, lastStatusBroadcast().getSerializableExtra("").getClass());
    }

    @Test
    public void aliasFromPushManagerIsPostedAndItsStatusBroadcastToTheApp() throws Exception {
        body = "{\"code\":\"200\",\"pushId\":\"PID\",\"alias\":\"a1\"}";
        PushManager.subScribeAlias(app, "app-1", "key-1", "PID", "a1");
        awaitListener();
        assertEquals(1, requests.size());
        // As for register: the pass-through handler takes the status before SubAliasHandler is asked.
        assertEquals(Collections.singletonList("intent:"), listener.calls);
        assertEquals("a1", ((SubAliasStatus) listener.intent.getSerializableExtra("")).getAlias());
    }

    @Test
    public void tokenIsFetchedFromTheServer() {
        body = "{\"\":\"TOKEN\"}";
        assertEquals("TOKEN", new NotificationHandler(app, new RecordingListener()).requestToken());
        assertTrue(requests.get(0).startsWith("GET "));
    }
}

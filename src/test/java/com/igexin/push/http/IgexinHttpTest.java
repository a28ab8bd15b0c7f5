package com.igexin.push.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.igexin.base.core.task.TaskScheduler;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.ActionConfig;
import com.igexin.push.core.net.BiUploadTask;
import com.igexin.push.core.net.DownloadCallback;
import com.igexin.push.core.net.IdcConfigTask;
import com.igexin.push.core.net.ImageTask;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.util.HttpUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ProtocolException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The push SDK's HTTP tasks against a loopback server (the URL settings point at it). Every request method the
 * code names is hidden (""), so HttpURLConnection refuses it before anything is sent: the tasks end in their
 * error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class IgexinHttpTest {
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;
        PushConfig.appContext = app;
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{}"));
        server.start();
        SDKUrlConfig.biUploadServiceUrl = server.url("/bi").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs the HTTP task of a NetTask on the scheduler's pool and waits for it. */
    private static void runOnScheduler(NetTask task) throws Exception {
        HttpRequestTask http = new HttpRequestTask(task);
        assertTrue(TaskScheduler.getInstance().submit(http, false, true));
        long end = System.currentTimeMillis() + 10000;
        while (!http.done && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(http.done);
    }

    @Test
    public void idcConfigFetchStopsAtTheHiddenMethodAndRecordsTheFailureTime() throws Exception {
        PushConfig.lastTimestamp = 0L;
        long before = System.currentTimeMillis();
        runOnScheduler(new IdcConfigTask(server.url("/idc").toString(), new JSONArray()));
        assertTrue(PushConfig.lastTimestamp >= before);
        assertEquals(0, server.getRequestCount());
    }

    /** A download callback that counts down on each failure. */
    private static DownloadCallback countsFailures(final CountDownLatch failed) {
        return new DownloadCallback() {
            @Override
            public void onSuccess(BaseActionBean actionBean) {
            }

            @Override
            public void onFailure() {
                failed.countDown();
            }
        };
    }

    @Test
    public void imageDownloadAndBiUploadEndInTheirErrorPaths() throws Exception {
        final CountDownLatch failed = new CountDownLatch(1);
        ActionConfig action = new ActionConfig();
        runOnScheduler(new ImageTask(server.url("/icon.png").toString(), "icon", "k", action, ImageTask.MODE_FIRST,
                countsFailures(failed)));
        assertTrue(failed.await(1, TimeUnit.SECONDS));
        assertNull(action.key);

        // an answer whose image file can't be made (the image folder is a file) is a failure too
        final CountDownLatch unsaved = new CountDownLatch(1);
        PushConfig.imageDir = java.io.File.createTempFile("images", null).getPath() + java.io.File.separator;
        new ImageTask(server.url("/icon.png").toString(), "icon", "k", action, ImageTask.MODE_FIRST,
                countsFailures(unsaved)).onResponse(new byte[]{1});
        assertEquals(0, unsaved.getCount());

        // The BI body needs a hidden charset name: it stays null and the upload is tried as a GET
        BiUploadTask bi = new BiUploadTask(SDKUrlConfig.getBiUploadServiceUrl(), "records".getBytes());
        assertNull(bi.body);
        runOnScheduler(bi);
        assertEquals(false, bi.success);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void httpUtilPostRefusesTheHiddenMethod() {
        try {
            HttpUtil.postBytes(SDKUrlConfig.getBiUploadServiceUrl(), "x".getBytes());
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof ProtocolException);
        }
        assertEquals(0, server.getRequestCount());
    }
}

/*
 * Exercises the SDK's background jobs under Robolectric against a local MockWebServer: server
 * fail-over in ServerManager, client id hand-out, encrypted and plain config fetches, status and
 * usage reports, module config caching and removal, dynamic config listeners and loading of a push
 * service. Before each test, start registers the content provider, seeds a legacy device id in
 * shared preferences and starts a fresh mock server, and stop shuts that server down. Many calls
 * finish on other threads, so tests wait through bounded blocking queues, takeRequest with a
 * timeout or short polling loops rather than asserting at once. Tests that depend on server lists
 * first install them in ServerManager through static calls, then call updateConfigServerMap before
 * reading the current server back.
 */
package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.ClientIdManager;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dimconfig.DimConfigLoader;
import com.getui.gtc.dyc.config.ConfigFacade;
import com.getui.gtc.dyc.config.ConfigListener;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.net.ConfigFetcher;
import com.getui.gtc.net.FileDownloader;
import com.getui.gtc.net.ReportSender;
import com.getui.gtc.net.SecureFetcher;
import com.getui.gtc.push.loader.LoadCallback;
import com.getui.gtc.push.loader.PushServiceLoader;
import com.getui.gtc.report.DeviceInfoReporter;
import com.getui.gtc.report.UsageReporter;
import com.getui.gtc.request.ConfigRequester;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.storage.IdCallback;
import com.igexin.push.GtPushInterface;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.PushService;

import unnamed.MainActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** HTTP, fail-over, client id, reports, config, modules and the push loader, every hidden string "". */
@RunWith(RobolectricTestRunner.class)
public class GtcJobsTest {
    /**
     * The Robolectric application, used below as the Context and as the source of preferences,
     * files and recorded broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server for each test, so enqueued responses and recorded requests never carry over
     * from one test to the next.
     */
    private MockWebServer server;

    @Before
    public void start() throws IOException {
        // Registers GtcProvider with Robolectric under this authority, so content resolver calls
        // to it during a test are answered by the provider.
        Robolectric.setupContentProvider(GtcProvider.class, "app.push.gtc.provider");
        // a legacy device id in the old preferences (their file and key names are hidden); without one the
        // controller's start-up ends at DatabaseCache:34, getDatabasePath("")
        app.getSharedPreferences("", 0).edit().putString("", "legacy-device-id").commit();
        server = new MockWebServer();
        // Must run before any test calls server.url, which only then gives a reachable base URL.
        server.start();
    }

    @After
    public void stop() throws IOException {
        server.shutdown();
    }

    /**
     * Builds a one-entry map from a service key to its ordered server list, the shape
     * addBuildInServerMap takes; for example servers("k", "a", "b") yields {k=[a, b]}.
     */
    private static Map<String, List<String>> servers(String key, String... list) {
        return Collections.singletonMap(key, Arrays.asList(list));
    }

    @Test
    public void serverFailOverRules() {
        ServerManager.addBuildInServerMap(servers("k", "a", "b"));
        ServerManager.updateConfigServerMap();
        // Right after the update, the first entry of the list is the current server.
        assertEquals("a", ServerManager.getServer("k"));
        // Switching away from the current server moves on to the next one and reports true.
        assertTrue(ServerManager.switchServer("k", "a"));
        assertEquals("b", ServerManager.getServer("k"));
        assertTrue(ServerManager.switchServer("k", "a")); // another caller already moved on
        assertEquals("b", ServerManager.getServer("k"));
        assertFalse(ServerManager.switchServer("k", "b")); // list used up: the next round starts at the first
        assertEquals("a", ServerManager.getServer("k"));
        // confirmServer makes the named server current again, even though the used-up list had
        // just reset the current server to "a".
        ServerManager.confirmServer("k", "b");
        assertEquals("b", ServerManager.getServer("k"));
    }

    @Test
    public void idFetchTriesEachServerThenFails() {
        ServerManager.addBuildInServerMap(servers("", "s1", "s2"));
        ServerManager.updateConfigServerMap();
        // the URL format is hidden: String.format("", server) is "", an IOException for each server (ConfigFetcher:67)
        assertThrows(IOException.class, () -> ConfigFetcher.fetchConfig("id"));
        // After the failed round the current server is back at the first entry, the same rule
        // serverFailOverRules checks.
        assertEquals("s1", ServerManager.getServer(""));
    }

    @Test
    public void encryptedFetchReachesTheServer() throws Exception {
        // One canned body is enough, because the test checks only that the request arrives and
        // that nothing is handed to the callback.
        server.enqueue(new MockResponse().setBody("sealed"));
        // Room for one; poll with a timeout detects that the callback never fires without blocking
        // the test forever.
        BlockingQueue<String> got = new ArrayBlockingQueue<>(1);
        SecureFetcher.fetchEncrypted(server.url("/cfg").toString(), "MDEyMzQ1Njc4OWFiY2RlZg==", got::add);
        // Waits with a timeout instead of assuming the request has been sent by the time
        // fetchEncrypted returns.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("/cfg", request.getPath());
        // the digest name is hidden (SecureFetcher:52): the reply is never decrypted
        assertNull(got.poll(500, TimeUnit.MILLISECONDS));
        // A successful HTTP answer leaves the retry count at zero even though the callback got
        // nothing.
        assertEquals(0, SecureFetcher.getRetryCount());
    }

    @Test
    public void encryptedFetchRetriesAfterAFailure() throws Exception {
        // The 503 is the failure that triggers the retry; the second response answers that retry.
        server.enqueue(new MockResponse().setResponseCode(503));
        server.enqueue(new MockResponse().setBody("sealed"));
        // A null callback, since only the retry behaviour is under test.
        SecureFetcher.fetchEncrypted(server.url("/cfg").toString(), "MDEyMzQ1Njc4OWFiY2RlZg==", null);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        assertNotNull(server.takeRequest(10, TimeUnit.SECONDS)); // again after 5 s
        // Polls up to 50 times at 20 ms, about one second, because the count may be reset after
        // takeRequest has already returned.
        for (int i = 0; i < 50 && SecureFetcher.getRetryCount() != 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, SecureFetcher.getRetryCount()); // an answer resets the count
    }

    @Test
    public void downloadStopsAtTheHiddenDatabaseName() throws Exception {
        ConfigBundle.ConfigItem item = new ConfigBundle.ConfigItem();
        item.itemId = 7;
        // The item points at a path on the mock server, so any request the download made would
        // show in the request count.
        item.value = server.url("/m.jar").toString();
        File target = new File(app.getFilesDir(), "dl/m.jar");
        // the hourly count is written before the download; the database name is hidden (GtcDatabase:10, FileDownloader:51)
        assertThrows(StringIndexOutOfBoundsException.class, () -> FileDownloader.downloadFile(item, target.getAbsolutePath()));
        // Neither a file nor a request exists: the failure comes before the target is written or
        // the server is contacted.
        assertFalse(target.exists());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void reportStopsAtTheHiddenCharset() {
        // The report server list is installed first, so reportStatus has servers to walk through
        // before the error reaches the caller.
        ServerManager.addBuildInServerMap(servers("", "r1", "r2"));
        ServerManager.updateConfigServerMap();
        // new String(bytes, "") (ReportSender:25) fails for each server, then the error goes to the caller
        assertThrows(UnsupportedEncodingException.class, () -> ReportSender.reportStatus("usage", 301));
        // the device report ends on substring of "" (DeviceInfoReporter:145)
        assertThrows(StringIndexOutOfBoundsException.class, () -> new DeviceInfoReporter().run());
        // the usage report's cache row can't be written: the database name is hidden (UsageReporter:109, GtcDatabase:10)
        assertThrows(StringIndexOutOfBoundsException.class, () -> new UsageReporter().run());
    }

    @Test
    public void clientIdIsMadeAndHandedOut() throws Exception {
        // Room for two, so a repeated onSuccess would not throw from add on the callback's thread.
        BlockingQueue<String> got = new ArrayBlockingQueue<>(2);
        // requestClientId returns the id directly and also passes it to the callback; both must
        // equal the legacy device id seeded in start.
        String cid = GtcManager.getInstance().requestClientId(new GtcIdCallback.Stub() {
            @Override
            public void onSuccess(String id) {
                got.add(id);
            }

            @Override
            public void onFailure(String error) {
            }
        });
        assertEquals("legacy-device-id", cid);
        assertEquals(cid, got.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void appStartStartsTheCoreAndTheIdCallbackBroadcastsTheStoredId() throws Exception {
        // Launches the main activity first, as a normal app start would.
        Robolectric.buildActivity(MainActivity.class).setup();
        PushConfig.connectLoaded = false; // a new process: the push core is not up yet
        PushManager.getInstance().initialize(app);
        // initialize is expected to start PushService; the intent it used is taken from the shadow
        // application and the service is created with it.
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
        // PushCore.init asks GtcManager for the id with an IdCallback: the core starts and hands it the stored id
        Intent sent = null;
        // Waits up to 100 passes of 50 ms, five seconds, for a broadcast whose action is the
        // package name, scanning a snapshot array of every recorded broadcast on each pass.
        for (int i = 0; i < 100 && sent == null; i++) {
            Thread.sleep(50);
            for (Object o : shadowOf(app).getBroadcastIntents().toArray()) {
                // Keeps the last matching intent, since each pass rescans the whole list from the
                // start.
                sent = app.getPackageName().equals(((Intent) o).getAction()) ? (Intent) o : sent;
            }
        }
        assertEquals("legacy-device-id", sent.getStringExtra(""));
        // The broadcast is limited to this app's own package.
        assertEquals(app.getPackageName(), sent.getPackage());
        // IdCallback then loads its module: the config URL is String.format("", server), "" (ConfigRequester:34),
        // so the request ends in GtHttpClient:89 (new URL("")) and reaches no server
    }

    @Test
    public void idCallbackBroadcastsTheId() {
        // Called directly with a known id, so the only broadcasts recorded are the two onSuccess
        // sends: first one whose action is the package name, then the given action carrying the
        // id.
        new IdCallback(app, "app.push.CID", 2, "appid").onSuccess("cid-1");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(2, sent.size());
        assertEquals(app.getPackageName(), sent.get(0).getAction());
        assertEquals("app.push.CID", sent.get(1).getAction());
        assertEquals("cid-1", sent.get(1).getStringExtra(""));
        assertEquals(app.getPackageName(), sent.get(1).getPackage());
    }

    @Test
    public void moduleConfigIsCachedAndRefreshed() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"a\":\"1\"}"));
        // Two identical answers, one for each requestWithInfo call below.
        server.enqueue(new MockResponse().setBody("{\"a\":\"1\"}"));
        SdkInfo info = new SdkInfo.Builder().moduleName("mod").cid("c").version("1").appid("app")
                .psUrl(server.url("/ps").toString()).build();
        BlockingQueue<Map<String, String>> got = new ArrayBlockingQueue<>(2);
        // With nothing cached yet the first call returns an empty map, while the request it starts
        // stores the answer for the next call.
        assertTrue(ConfigRequester.requestWithInfo(info, got::add).isEmpty());
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        // The module name from SdkInfo travels in the JSON body of the POST.
        assertTrue(request.getBody().readUtf8().contains("\"module\":\"mod\""));
        assertNull(got.poll(300, TimeUnit.MILLISECONDS)); // a changed config is not handed to this callback
        // The second call returns the cached map at once, and this time the callback also receives
        // the freshly fetched map.
        assertEquals("1", ConfigRequester.requestWithInfo(info, got::add).get("a"));
        assertEquals("1", got.poll(5, TimeUnit.SECONDS).get("a"));
    }

    @Test
    public void dimConfigIsApplied() {
        Map<String, String> config = new HashMap<>();
        config.put("", "http://dim.example");
        // One entry is applied through the loader and then read back from DimManager's settings.
        DimConfigLoader.applyConfig(config);
        assertEquals("http://dim.example", DimManager.getInstance().getSetting("", ""));
        // DimManager reads a key's time to live under the loader's module; all keys are "", so it is the URL
        assertThrows(NumberFormatException.class, () -> DimManager.getInstance().get(new DimRequest.Builder().key("").build()));
    }

    @Test
    public void modulesAreRefreshedAndRemoved() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"k\":\"v\"}"));
        // Two answers, because loadSdk is called twice for the same module.
        server.enqueue(new MockResponse().setBody("{\"k\":\"v\"}"));
        SdkInfo info = new SdkInfo.Builder().moduleName("ext").psUrl(server.url("/ps").toString()).build();
        GtcManager.getInstance().loadSdk(info);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        // Gives the first answer time to be stored before the second load.
        Thread.sleep(500); // the answer is cached
        GtcManager.getInstance().loadSdk(info);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        Map<String, String> stored = null;
        // Polls up to 50 times at 50 ms for the config stored under the module name.
        for (int i = 0; i < 50 && stored == null; i++) {
            Thread.sleep(50);
            stored = ConfigFacade.getConfigByKey(app, "ext");
        }
        assertEquals("v", stored.get("k"));

        // the bundle's keys are hidden: one key is read both as an int and as a boolean (ConfigBundle:51,59), no item is found
        Map<String, String> bundle = new HashMap<>();
        // A bundle holding one item whose value is 5, the same number passed to removeExt below.
        bundle.put("", "{\"\":[{\"\":5}]}");
        ConfigFacade.setConfig(app, "mod2", bundle);
        GtcManager.getInstance().removeExt("test", new int[]{5});
        Thread.sleep(300);
        // The stored bundle is unchanged, so nothing was removed.
        assertEquals(bundle, ConfigFacade.getConfigByKey(app, "mod2"));
    }

    @Test
    public void dynamicConfigFacade() throws Exception {
        BlockingQueue<String> changes = new ArrayBlockingQueue<>(4);
        // Records each change as key=config through the map's toString.
        ConfigListener listener = (key, config) -> changes.add(key + "=" + config);
        ConfigFacade.addListener(app, listener);
        ConfigFacade.setConfig(app, "t", Collections.singletonMap("x", "1"));
        // setConfig notifies listeners; for a one-entry map the record reads t={x=1}.
        assertEquals("t={x=1}", changes.poll(1, TimeUnit.SECONDS));
        assertEquals("1", ConfigFacade.getAllConfigs(app).get("t").get("x"));

        // A tag with nothing stored and no server URL yields null.
        assertNull(ConfigFacade.getConfig(app, new SdkConfig.Builder().tag("u").build()));

        server.enqueue(new MockResponse().setBody("{\"y\":\"2\"}"));
        SdkConfig config = new SdkConfig.Builder().appId("a").appKey("k").appSecret("s").tag("u")
                .serverUrl(server.url("/dyc").toString()).build();
        // For a tag not stored yet getConfig returns null and fetches from serverUrl; the fetched
        // map is then stored and announced to listeners.
        assertNull(ConfigFacade.getConfig(app, config));
        assertEquals("u={y=2}", changes.poll(5, TimeUnit.SECONDS));
        assertEquals("2", ConfigFacade.getConfigByKey(app, "u").get("y"));

        ConfigFacade.removeListener(app, listener);
        ConfigFacade.setConfig(app, "t", Collections.singletonMap("x", "3"));
        // Once removed, the listener must receive nothing from the next setConfig.
        assertNull(changes.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void badConfigAnswersChangeNothing() throws Exception {
        BlockingQueue<String> changes = new ArrayBlockingQueue<>(4);
        ConfigListener listener = (key, config) -> changes.add(key);
        ConfigFacade.addListener(app, listener);
        server.enqueue(new MockResponse().setResponseCode(500).setBody("{\"z\":\"1\"}"));
        // Two bad answers: an error status with a JSON body, then a 200 whose body is not JSON;
        // neither may be stored or announced.
        server.enqueue(new MockResponse().setBody("not json"));
        SdkConfig config = new SdkConfig.Builder().appId("a").appKey("k").appSecret("s").tag("bad")
                .serverUrl(server.url("/dyc").toString()).build();
        ConfigFacade.getConfig(app, config);
        ConfigFacade.getConfig(app, config);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        assertNull(changes.poll(500, TimeUnit.MILLISECONDS));
        assertNull(ConfigFacade.getConfigByKey(app, "bad"));
        // Removes the listener so later tests in the same process no longer feed this queue.
        ConfigFacade.removeListener(app, listener);
    }

    @Test
    public void moduleConfigRetryStopsWhenTheServersAreUsedUp() throws Exception {
        ServerManager.addBuildInServerMap(servers("", "c1", "c2", "c3"));
        ServerManager.updateConfigServerMap();
        // Three servers with c2 confirmed as current, so the retries start in the middle of the
        // list.
        ServerManager.confirmServer("", "c2");
        // requestWithRetry returns an empty map straight away; the retries run afterwards, hence
        // the polling below.
        assertTrue(ConfigRequester.requestWithRetry(null).isEmpty());
        // each hidden URL fails with an IOException: c2, then c3, then the list is used up and the next round starts at c1
        for (int i = 0; i < 50 && !"c1".equals(ServerManager.getServer("")); i++) {
            Thread.sleep(20);
        }
        assertEquals("c1", ServerManager.getServer(""));
    }

    /**
     * A plain Service base class whose subclasses the loader looks for.
     */
    public static class BasePushService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    /**
     * Registered as a service of the app below; it implements GtPushInterface so the loader can
     * pass it the SDK bundle.
     */
    public static class AppPushService extends BasePushService implements GtPushInterface {
        /**
         * Static so the test can see the bundle handed to an instance the loader created itself.
         */
        static Bundle loaded;

        @Override
        public boolean loadSdk(Bundle data) {
            loaded = data;
            return true;
        }
    }

    @Test
    public void pushServiceIsFoundAndLoaded() throws Exception {
        // Makes the package manager list AppPushService, so a search for subclasses of
        // BasePushService can find it.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(new ComponentName(app, AppPushService.class));
        assertEquals(AppPushService.class, PushServiceLoader.findPushService(app, BasePushService.class).second);

        BlockingQueue<Boolean> result = new ArrayBlockingQueue<>(2);
        LoadCallback callback = result::add;
        // Loading through the base class finds AppPushService, calls its loadSdk and reports true.
        new PushServiceLoader(callback).load(app, BasePushService.class, "a", "b", "c", "d", "e");
        assertTrue(result.poll(5, TimeUnit.SECONDS));
        assertNotNull(AppPushService.loaded);

        // Nothing in the app extends the test class, so no service is found and the callback gets
        // false.
        new PushServiceLoader(callback).load(app, GtcJobsTest.class, "a", "b", "c", "d", "e");
        assertFalse(result.poll(5, TimeUnit.SECONDS));
    }
}

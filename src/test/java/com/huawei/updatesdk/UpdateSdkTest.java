package com.huawei.updatesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;

import com.huawei.updatesdk.download.DownloadTask;
import com.huawei.updatesdk.download.UpdateChecker;
import com.huawei.updatesdk.framework.base.network.bean.ServerConfig;
import com.huawei.updatesdk.serveraddress.ServerAddressProvider;
import com.huawei.updatesdk.serveraddress.ServerUrlProviderFactory;
import com.huawei.updatesdk.service.appmgr.bean.UpdateInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateListener;
import com.huawei.updatesdk.service.otaupdate.UpdateConfig;
import com.huawei.updatesdk.download.DownloadTaskInfo;
import com.huawei.updatesdk.download.InstallLauncher;
import com.huawei.updatesdk.event.EventDispatcher;
import com.huawei.updatesdk.event.EventListener;
import com.huawei.updatesdk.intent.SafeIntent;
import com.huawei.updatesdk.apphash.PackageHashCache;
import com.huawei.updatesdk.device.DeviceInfo;
import com.huawei.updatesdk.integrity.IntegrityCheck;
import com.huawei.updatesdk.integrity.TokenVerifier;
import com.huawei.updatesdk.service.storage.KeyValueStore;
import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;
import com.huawei.updatesdk.util.ChannelMode;
import com.huawei.updatesdk.util.FormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object[]> events = new ArrayList<>();
    private final EventListener listener = (id, intent) -> events.add(new Object[] {id, intent});

    @Before
    public void setUp() {
        AppContext.init(app);
        EventDispatcher.getDispatcher().addListener(listener);
    }

    @After
    public void tearDown() {
        EventDispatcher.getDispatcher().removeListener(listener);
    }

    // Each notify reaches every added listener once, with its event id
    @Test
    public void eventsReachListeners() {
        EventDispatcher.getDispatcher().addListener(listener);
        SafeIntent intent = SafeIntent.wrap(new Intent("x"));
        EventDispatcher.getInstance().notifyComplete(intent);
        EventDispatcher.getInstance().notifyError(intent);
        EventDispatcher.getInstance().notifyCancel(intent);
        assertEquals(3, events.size());
        assertArrayEquals(new Object[] {1, intent}, events.get(0));
        assertEquals(0, events.get(1)[0]);
        assertEquals(2, events.get(2)[0]);
        EventDispatcher.getDispatcher().removeListener(listener);
        EventDispatcher.getInstance().notifyComplete(intent);
        assertEquals(3, events.size());
    }

    // An existing APK opens PackageInstallerActivity, which hands it to the system installer
    @Test
    public void installStartsInstallerActivity() throws Exception {
        File apk = new File(app.getFilesDir(), "u.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(1);
        }
        InstallLauncher.startInstall(app, apk.getPath(), "7");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageInstallerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(2, events.get(0)[0]);
        // path and id go under the same hidden key "": the id wins (InstallLauncher:39-40)
        assertEquals("7", started.getStringExtra(""));

        PackageInstallerActivity activity = Robolectric.buildActivity(PackageInstallerActivity.class, started).create().get();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertTrue(activity.isFinishing());
    }

    // Error path: a missing file reports 4/-10003 and starts nothing; both ints share the hidden key ""
    @Test
    public void installOfMissingFileReportsError() {
        InstallLauncher.startInstall(app, "/no/such.apk", "7");
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, events.size());
        assertEquals(-10003, ((SafeIntent) events.get(1)[1]).getIntExtra("", 0));
    }

    // The hidden file name "" makes the target the storage directory itself, so opening it fails
    // (DownloadTask:239-240) before any connection: no file, no event
    @Test
    public void downloadStopsAtHiddenFileName() throws Exception {
        DownloadTask task = new DownloadTask(new DownloadTaskInfo("https://127.0.0.1:1/a.apk", "00", 10, "t"));
        task.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        assertEquals(app.getFilesDir().getAbsolutePath(), DownloadTask.getDownloadDir());
    }

    // Cancel: the partial download is removed with its directory, which the hidden name "" makes the
    // storage directory itself (DownloadTask:274)
    @Test
    public void cancelRemovesDownloadDirectory() throws Exception {
        File partial = new File(DownloadTask.getDownloadDir(), "partial.apk");
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(1);
        }
        new DownloadTask(new DownloadTaskInfo("https://127.0.0.1:1/a.apk", "00", 10, "t")).cancelDownload();
        for (int i = 0; i < 100 && partial.exists(); i++) {
            Thread.sleep(20);
        }
        assertFalse(partial.exists());
    }

    // With the hidden property names the token check passes, the integrity state is 0, the mode 0
    @Test
    public void deviceInfo() {
        DeviceInfo info = new DeviceInfo();
        assertEquals(2, info.getType());
        assertTrue(TokenVerifier.verify());
        assertEquals(Build.PRODUCT, info.getProductModel());
        assertEquals(1, info.getNameList().size());
        assertEquals(0, IntegrityCheck.getState());
        assertEquals(0, ChannelMode.getInstance().getMode());
    }

    // The digest algorithm is hidden (""), so no hash is computed (FileUtils:38); the time stamp and
    // the hash share the hidden key prefix "" (PackageHashCache:50-52), so the stored stamp is overwritten
    @Test
    public void packageHashIsCached() throws Exception {
        File apk = new File(app.getFilesDir(), "p.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[] {1, 2, 3});
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = "p.q";
        pi.versionCode = 3;
        pi.lastUpdateTime = 5L;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.sourceDir = apk.getPath();
        assertNull(PackageHashCache.getInstance().getHash(pi));
        assertNull(KeyValueStore.getInstance().getString("p.q"));
        pi.applicationInfo.sourceDir = "";
        assertNull(PackageHashCache.getInstance().getHash(pi));
    }

    // Helpers
    @Test
    public void utilities() {
        assertEquals(50, FormatUtils.getPercent(5, 10));
        assertEquals(100, FormatUtils.getPercent(20, 10));
        assertEquals(0, FormatUtils.getPercent(5, 0));
        assertTrue(FormatUtils.isEmpty(null));
        // the size label's resource name is "" (FormatUtils:28), so no string resource is found
        try {
            FormatUtils.formatSize(app, 0);
            throw new AssertionError("resource found");
        } catch (android.content.res.Resources.NotFoundException expected) {
            // the code does not catch it
        }
        assertFalse(com.huawei.updatesdk.cache.StringCodec.isEnclosed(null));
        assertArrayEquals(new byte[] {0x1f, (byte) 0xa0}, com.huawei.updatesdk.cache.StringCodec.hexToBytes("1fa0"));
        assertEquals("1FA0", com.huawei.updatesdk.cache.ByteBuilder.toHexString(new byte[] {0x1f, (byte) 0xa0}));
        assertEquals("k", com.huawei.updatesdk.a.a.d.c.a("k"));
        com.huawei.updatesdk.a.a.b.a pool = com.huawei.updatesdk.a.a.b.a.b();
        byte[] buffer = pool.a();
        assertEquals(65536, buffer.length);
        pool.a(buffer);
        assertSame(buffer, pool.a());
        pool.a(new byte[10]);
        assertNotNull(pool.a());
    }

    // The check runs on the network pool with 3 retries and reports on the main thread. The trust store
    // asset is named "" (TrustStoreHolder:32), so no connection opens (IOException, code 1); ClassFactory
    // registers both beans under the hidden name "" (ClassFactory:19-20), so the answer is an AppMgrResponse
    // and the listener hears onNoUpdate(1)
    @Test
    public void updateCheckReportsToListener() throws Exception {
        List<String> heard = new ArrayList<>();
        UpdateChecker.setUpdateListener(new CheckUpdateListener() {
            @Override
            public void onUpdateAvailable(UpdateInfo info) {
                heard.add("update " + info.getServerAddress());
            }

            @Override
            public void onNoUpdate(int code) {
                heard.add("none " + code);
            }

            @Override
            public void onCheckFailed(int code) {
                heard.add("failed " + code);
            }
        });
        ServerConfig.setServerUrl("https://127.0.0.1:9/store");
        UpdateChecker.checkUpdate(false);
        for (int i = 0; i < 500 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[none 1]", heard.toString());
    }

    // With no service country the address is the default one; its resource name is "" (ResourceUtils:44),
    // so it is ""; with a country the GRS lookup finds no local config and falls back to the same default
    @Test
    public void serverAddressFallsBackToDefault() {
        ServerAddressProvider provider = ServerUrlProviderFactory.forKey("store");
        assertSame(provider, ServerUrlProviderFactory.forKey("store"));
        UpdateConfig.getInstance().setServiceCountry(null);
        assertEquals("", provider.getServerAddress(app));
        UpdateConfig.getInstance().setServiceCountry("DE");
        assertEquals("", provider.getServerAddress(app));
    }

    // Rule: a service country fetched less than a day ago is reused from the store instead of asking
    // the store app again
    @Test
    public void refreshReusesCountryForADay() {
        ServerAddressProvider provider = ServerUrlProviderFactory.forKey("fresh");
        provider.onAddressReceived("https://site");
        KeyValueStore.getInstance().putLong("https://site", System.currentTimeMillis());
        KeyValueStore.getInstance().putString("https://site", "FR");
        UpdateConfig.getInstance().setServiceCountry(null);
        provider.refreshAddress();
        assertEquals("FR", UpdateConfig.getInstance().getServiceCountry());
        KeyValueStore.getInstance().putLong("https://site", System.currentTimeMillis() - 86400001L);
        KeyValueStore.getInstance().putString("https://site", "IT");
        // older than a day: the store app is asked, but the provider URI format is "" (ServerAddressProvider:47)
        provider.refreshAddress();
        assertEquals("FR", UpdateConfig.getInstance().getServiceCountry());
    }

    // URLs from GRS go through ServiceVerifyKit; no package answers the hidden action "", so the
    // provider asks the store server at the default address "", which fails: the site stays unknown
    @Test
    public void urlsWithoutVerifiedStore() {
        ServerAddressProvider provider = ServerUrlProviderFactory.forKey("verify");
        provider.onAddressReceived(null);
        provider.onUrlsReceived(java.util.Collections.singletonList("https://a"));
        assertNull(provider.getSiteCode());
    }
}

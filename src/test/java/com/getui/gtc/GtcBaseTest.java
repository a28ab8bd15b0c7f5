package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.EncodedStrings;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.db.CacheDatabase;
import com.getui.gtc.dim.db.CacheTable;
import com.getui.gtc.dim.device.DeviceIdHelper;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.device2.DeviceUtils;
import com.getui.gtc.dim.settings.ConfigStore;
import com.getui.gtc.base.log.Logger;
import com.getui.gtc.storage.ReflectionLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Logging, the object cache, device facts, OAID, settings parse and the readers, with every hidden string "". */
@RunWith(RobolectricTestRunner.class)
public class GtcBaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        // the system creates the manifest's provider when the app starts
        Robolectric.setupContentProvider(GtcProvider.class, "app.push.gtc.provider");
    }

    @Test
    public void providerKeepsTheAppContext() {
        assertEquals(app, GtcProvider.context());
    }

    @Test
    public void fileLoggingFollowsThePropertiesSwitch() throws Exception {
        // the switch file: files dir + hidden separator + package + hidden suffix; its hidden key is ""
        // GtcLog's logger lives as long as the test JVM; a new one is set up the same way for this test's app
        File logFile = new File(GtcProvider.getSdcardPath(), app.getPackageName());
        Logger logger = new Logger(app);
        logger.setFileEnableProperty("");
        logger.setLogcatEnable(false);
        logger.e("off");
        assertFalse(logFile.exists());

        try (FileWriter w = new FileWriter(app.getFilesDir().getAbsolutePath() + app.getPackageName())) {
            w.write("=true\n");
        }
        logger.setFileEnableProperty("");
        logger.e("on");
        assertTrue(logFile.exists());
        Thread.sleep(300);
        // the file's open mode is hidden (EncryptedFileLogDestination:63,211): nothing is written into it
        assertEquals(0, logFile.length());
    }

    @Test
    public void objectCacheStopsAtTheHiddenDatabaseName() throws Exception {
        CacheTable table = new CacheDatabase().addTable(new CacheTable());
        assertFalse(table.saveEntry("k", "v"));
        assertNull(table.loadEntry("k"));
    }

    @Test
    public void parcelableListsSurviveTheCacheSerializer() throws Exception {
        Bundle a = new Bundle();
        a.putString("x", "1");
        Bundle b = new Bundle();
        b.putInt("y", 2);
        List<Parcelable> list = new ArrayList<>();
        list.add(a);
        list.add(b);
        // the wrapper comes back (it is public), but the name of the items' CREATOR field is hidden (ParcelableWrapper:25)
        assertNull(DeviceUtils.deserialize(DeviceUtils.serialize(list)));
        Bundle one = (Bundle) DeviceUtils.deserialize(DeviceUtils.serialize(a));
        assertEquals("1", one.getString("x"));
        assertEquals("abc", DeviceUtils.deserialize(DeviceUtils.serialize("abc")));
        assertEquals(new ArrayList<>(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<Parcelable>())));
    }

    @Test
    public void deviceFacts() {
        assertEquals("hi", DeviceUtils.runCommand("echo hi", "none").trim());
        assertEquals("none", DeviceUtils.runCommand("/no/such/command", "none"));
        // the separator is hidden
        assertEquals("127001", DeviceUtils.formatBytes(0x0100007f));
        // the service name is hidden: getSystemService("") is null
        assertFalse(DeviceUtils.isNetworkAvailable(app));
    }

    @Test
    public void dimManagerStartsTheOaidHelper() throws Exception {
        DimManager.getInstance();
        assertNotNull(DeviceIdHelper.appContext);
        for (int i = 0; i < 50 && !DeviceIdHelper.initialized; i++) {
            Thread.sleep(20);
        }
        assertTrue(DeviceIdHelper.initialized);
        // the vendor names are hidden: no provider fits this device
        assertNull(DeviceIdHelper.getOaid());
    }

    @Test
    public void anIdServiceThatAnswersAfterTheSecondIsStillTaken() {
        ComponentName ids = new ComponentName("com.example.ids", "com.example.ids.IdService");
        shadowOf(app).setComponentNameAndServiceForBindService(ids, new Binder());
        DeviceIdHelper.ServiceConnectionWaiter waiter =
                new DeviceIdHelper.ServiceConnectionWaiter("ids", new CountDownLatch(1));
        // the system answers on the main thread, which is the one waiting here: the answer comes after the wait
        assertTrue(waiter.bindAndWait(app, new Intent().setComponent(ids)));
        assertNull(waiter.service);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(waiter.service);
    }

    @Test
    public void settingsParseSplitsOnTheHiddenSeparator() {
        ConfigStore.Holder.getInstance();
        ConfigStore.parseProperties("ab=cd\nef=gh");
        ConfigStore.parsePropertiesLower("AB=CD");
        assertTrue(DeviceInfo.primaryPackageMap.isEmpty());
        assertTrue(DeviceInfo.romOverrides.isEmpty());
    }

    @Test
    public void readers() {
        assertNull(ReflectionLoader.loadString(GtcBaseTest.class.getName()));
        assertEquals(0, ReflectionLoader.loadInt("no.such.Class"));
        assertEquals("", EncodedStrings.firstValue);
    }
}

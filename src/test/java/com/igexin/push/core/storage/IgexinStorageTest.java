/*
 * Covers the push SDK's storage and environment checks under Robolectric: the database and
 * settings that a service start opens and loads, the encrypted client-id file, the message store's
 * per-type limits, two settings setters, quiet-hour windows, network detection and the manifest
 * check for debuggable builds. The tests share the static fields of PushConfig, SdkConfig and the
 * store singletons, so tests that change one of them put it back before they end.
 */
package com.igexin.push.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.config.SdkConfig;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.action2.MsgRecord;
import com.igexin.base.util.crypto.CryptoUtil;
import com.igexin.push.util.EnvChecker;
import com.igexin.push.util.FileCache;
import com.igexin.push.util.TableRowCounter;
import com.igexin.sdk.GetuiPushException;
import com.igexin.sdk.PushStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;

/** The push SDK's settings and message stores in its database, and the environment rules the connection reads. */
@RunWith(RobolectricTestRunner.class)
public class IgexinStorageTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both static context holders are set, so code that reads either one gets the test
        // application.
        AppContextHolder.appContext = app;
        PushConfig.appContext = app;
    }

    @Test
    public void serviceStartOpensTheDatabaseAndTheSettingsLoad() {
        // Starting the service creates PushCore.instance and its database helper, which the query
        // below reads.
        PushStart.start(app);

        SQLiteDatabase db = PushCore.instance.dbHelper.getReadableDatabase();
        // Only the two named tables are counted, so the answer is 2 whatever other tables the
        // database holds.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('config', 'message')", null)) {
            assertEquals(2, c.getCount());
        }
        // SettingsStore.onUpgrade ran on open: a cipher key and a new session id (its reads stop at the hidden table name)
        assertNotNull(PushConfig.cipherKey);
        assertNotNull(PushConfig.sessionId);
        assertNotNull(PushConfig.generatedId);
        // the row count query names a hidden table
        assertEquals(0, TableRowCounter.countRows());
    }

    @Test
    public void clientIdGoesToTheIdFileEncrypted() throws Exception {
        PushStart.start(app);
        File idFile = new File(PushConfig.idFilePath);
        // The file is deleted first, so seeing it appear below shows that this setClientId call
        // wrote it, and mkdirs makes sure its folder exists.
        idFile.delete();
        idFile.getParentFile().mkdirs();

        SettingsStore.getInstance().setClientId("client-4711");
        // The test polls for the file, so the write is not done by the time setClientId returns;
        // it waits up to 5 seconds, then 100 ms more for the write to finish.
        long end = System.currentTimeMillis() + 5000;
        while (!idFile.exists() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        // The record is decrypted with the cipher key the settings loaded, and must hold session
        // id, app id, client id and package name joined in that order.
        String record = new String(CryptoUtil.decrypt(FileCache.readBytes(idFile.getPath()), PushConfig.cipherKey));
        assertTrue(record.contains(PushConfig.sessionId + PushConfig.appId + "client-4711" + app.getPackageName()));
    }

    @Test
    public void messageStoreKeepsItsCapsPerTypeAndReplacesTypes2And7() {
        MessageStore store = MessageStore.getInstance();
        store.records.clear();
        // Type-5 records stop at three: of ids 1 to 4 the fourth is refused, not the oldest
        // dropped.
        for (int i = 1; i <= 4; i++) {
            store.insert(new MsgRecord(i, "{}", (byte) 5, 0));
        }
        assertEquals(3, store.records.size());
        assertNull(store.findRecord(4));

        // For type 2 a newer record takes the place of the older one, so 10 is gone once 11 is in.
        store.insert(new MsgRecord(10, "{}", (byte) 2, 0));
        store.insert(new MsgRecord(11, "{}", (byte) 2, 0));
        assertNull(store.findRecord(10));
        assertNotNull(store.findRecord(11));

        store.records.clear();
        // Adding 318 records to the list directly skips insert's checks; with that many present a
        // type-6 insert is refused while a type-7 one is still kept.
        for (int i = 0; i < 318; i++) {
            store.records.add(new MsgRecord(100 + i, "{}", (byte) 3, 0));
        }
        store.insert(new MsgRecord(1000, "{}", (byte) 6, 0));
        assertNull(store.findRecord(1000));
        store.insert(new MsgRecord(1001, "{}", (byte) 7, 0));
        assertNotNull(store.findRecord(1001));
        // The shared singleton is emptied, so later tests start without these records.
        store.records.clear();
    }

    @Test
    public void settingsSettersChangeTheValuesTheDispatcherReads() {
        SettingsStore settings = SettingsStore.getInstance();
        // setStatus writes its value straight into PushConfig.requestCount.
        settings.setStatus(42);
        assertEquals(42, PushConfig.requestCount);
        PushConfig.pullData = null;
        // An empty key is refused; a new value is taken once, and setting the same value again
        // answers false.
        assertFalse(settings.setPendingValue("", false));
        assertTrue(settings.setPendingValue("pull", false));
        assertEquals("pull", PushConfig.pullData);
        assertFalse(settings.setPendingValue("pull", false));
    }

    @Test
    public void quietHoursSpanMidnightAndNoneWithoutDuration() {
        // Only the hour changes on today's calendar, so the two times are 1:00 and 12:00 today.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 1);
        long oneAm = cal.getTimeInMillis();
        cal.set(Calendar.HOUR_OF_DAY, 12);
        long noon = cal.getTimeInMillis();

        // A duration of zero means no quiet hours, even where the start hour would otherwise cover
        // 1:00.
        SdkConfig.silentDuration = 0;
        SdkConfig.silentStartHour = 22;
        assertFalse(EnvChecker.isInQuietHours(oneAm));

        // Starting at 22 for 6 hours spans midnight, 22:00 to 4:00, so 1:00 is inside and noon is
        // not.
        SdkConfig.silentDuration = 6;
        assertTrue(EnvChecker.isInQuietHours(oneAm));
        assertFalse(EnvChecker.isInQuietHours(noon));

        // Starting at 10 for 4 hours covers 10:00 to 14:00, so noon is inside and 1:00 is not.
        SdkConfig.silentStartHour = 10;
        SdkConfig.silentDuration = 4;
        assertTrue(EnvChecker.isInQuietHours(noon));
        assertFalse(EnvChecker.isInQuietHours(oneAm));
        // The shared duration is put back to zero, so other tests see no quiet hours.
        SdkConfig.silentDuration = 0;
    }

    @Test
    public void networkStateAsksForTheConnectivityServiceUnderItsHiddenName() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The Robolectric service reports a connected network, yet the SDK's check still answers
        // false.
        assertTrue(cm.getActiveNetworkInfo().isConnected());
        assertFalse(EnvChecker.isNetworkConnected());
    }

    @Test
    public void debugBuildsWithTheNativeLibraryNeedTheAppIdMetaData() throws Exception {
        // The cached debuggable answer is cleared by reflection, so validateManifest reads the
        // flags set here.
        Field cache = EnvChecker.class.getDeclaredField("debuggableCache");
        cache.setAccessible(true);
        ApplicationInfo info = app.getApplicationInfo();
        int flags = info.flags;
        String libDir = info.nativeLibraryDir;
        try {
            cache.set(null, null);
            // The app is made debuggable with an existing native-library folder; validateManifest
            // must then throw GetuiPushException, and fail() catches a call that returns normally.
            info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            File lib = new File(app.getFilesDir(), "lib");
            lib.mkdirs();
            info.nativeLibraryDir = lib.getPath();
            EnvChecker.validateManifest(app);
            fail();
        } catch (GetuiPushException expected) {
        } finally {
            // Flags, folder and cache are restored, so other tests see the app as it was.
            info.flags = flags;
            info.nativeLibraryDir = libDir;
            cache.set(null, null);
        }
    }
}

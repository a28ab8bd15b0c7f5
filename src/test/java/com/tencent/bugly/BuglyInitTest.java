/*
 * Exercises module registration and initialisation through b under Robolectric, and checks the
 * result in the info singleton, in J's store, and in a c holder filled after a delay. Module
 * records the debug flag of each init call, so the tests can see which registered modules were
 * started. reset puts b's static fields and the instance fields of the info, J, H and c classes
 * back to empty before each test, because the first test expects a second call to leave the first
 * app id in place.
 */
package com.tencent.bugly;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.tencent.bugly.crashreport.biz.f;
import com.tencent.bugly.crashreport.common.strategy.c;
import com.tencent.bugly.proguard.H;
import com.tencent.bugly.proguard.J;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuglyInitTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A subclass of a that sets the inherited id and records the debug argument of every init
     * call.
     */
    static class Module extends a {
        final List<Boolean> inits = new ArrayList<>();

        Module(int id) {
            this.id = id;
        }

        @Override
        public void init(Context context, boolean debug, BuglyStrategy strategy) {
            inits.add(debug);
        }
    }

    @Before
    public void reset() throws Exception {
        // e is private and static, so reflection is needed to reset it; b.b is then emptied and
        // a_4 set back to true.
        Field e = b.class.getDeclaredField("e");
        e.setAccessible(true);
        e.set(null, false);
        b.b.clear();
        b.a_4 = true;
        // Each class must declare a static field named instance; nulling it drops the object built
        // for an earlier Application.
        for (Class<?> cl : new Class<?>[]{com.tencent.bugly.crashreport.common.info.a.class, J.class, H.class, c.class}) {
            Field f = cl.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static String repeat(char ch, int n) {
        // A new char array is filled with '\0', so replacing that character gives n copies of ch;
        // for example, repeat('v', 3) is "vvv".
        return new String(new char[n]).replace('\0', ch);
    }

    /** Init takes the strategy (cut to 100 chars), stores the channel, starts allowed modules, user info and strategy. */
    @Test
    public void initAppliesStrategyAndStartsModules() {
        Module allowed = new Module(1);
        Module filtered = new Module(2);
        b.a(allowed);
        b.a(filtered);
        // Adding allowed a second time leaves the size at 2, so a module that is already present
        // is not added again.
        b.a(allowed);
        assertEquals(2, b.b.size());
        // Putting id 2 into H's off collection is what keeps the filtered module from being
        // started below.
        H.a(app).off.add(2);
        // A version of 150 characters and a device id of 120 characters are both expected back cut
        // to 100.
        BuglyStrategy strategy = new BuglyStrategy().setAppVersion(repeat('v', 150)).setAppChannel("store")
                .setAppPackageName("app.other").setDeviceID(repeat('d', 120)).setAppReportDelay(5000)
                .setUploadProcess(false).setBuglyLogUpload(true);
        b.a(app, "appid-1", true, strategy);

        com.tencent.bugly.crashreport.common.info.a info = com.tencent.bugly.crashreport.common.info.a.a(app);
        assertEquals("appid-1", info.e());
        assertEquals(repeat('v', 100), info.E);
        assertEquals("store", info.I);
        assertEquals("app.other", info.g);
        assertEquals(repeat('d', 100), info.f());
        assertFalse(info.j);
        assertTrue(com.tencent.bugly.proguard.ba.c);
        // The allowed module ran exactly once, with debug true as passed in the call; the filtered
        // one never ran.
        assertEquals(List.of(true), allowed.inits);
        assertTrue(filtered.inits.isEmpty());
        // the channel key is a hidden string, so it is stored under ""
        assertArrayEquals("store".getBytes(), J.a(app, null).a(556, null, true).get(""));
        // The launch record is expected under the key "launch".
        assertNotNull(J.a(app, null).a(f.TYPE_LAUNCH, null, true).get("launch"));
        c holder = c.a(app, null);
        // holder.stored stays null until the main looper advances 5000 ms, which matches
        // setAppReportDelay, so the strategy is stored only after that delay.
        assertNull(holder.stored);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNotNull(holder.stored);

        // a second init only logs
        b.a(app, "appid-2", false, null);
        assertEquals("appid-1", info.e());
        // No module ran again and the app id is unchanged, so the second call did no work.
        assertEquals(1, allowed.inits.size());
    }

    /** Without replacing the channel, init reads it back from the store; with no strategy the modules still start. */
    @Test
    public void initReadsStoredChannelAndTakesAppIdFromManifest() throws Exception {
        // Stores "old" under record 556 and key "" before the call; because setReplaceOldChannel
        // is false, this stored value is expected to end up in info.I.
        J.a(app, null).a(556, "", "old".getBytes(), null, true);
        Bundle meta = new Bundle();
        meta.putString(com.tencent.bugly.crashreport.common.info.a.APP_ID_KEY, "from-manifest");
        // The call below passes no app id, so the id must come from this manifest metadata.
        app.getApplicationInfo().metaData = meta;
        Module m = new Module(3);
        b.a(m);
        b.a(app, new BuglyStrategy().setReplaceOldChannel(false));
        com.tencent.bugly.crashreport.common.info.a info = com.tencent.bugly.crashreport.common.info.a.a(app);
        assertEquals("from-manifest", info.e());
        assertEquals("old", info.I);
        assertEquals(1, m.inits.size());
    }

    /** Init stops without an app id, and stops for an app carrying the exclusion tag. */
    @Test
    public void initStopsWithoutAppIdOrWhenExcluded() {
        Module m = new Module(4);
        b.a(m);
        // With neither an app id nor manifest metadata, the module stays uninitialised.
        b.a(app);
        assertTrue(m.inits.isEmpty());
        // Adding "" to P marks the app as excluded, so the next call, even with an app id, clears
        // a_4 and starts no modules.
        com.tencent.bugly.crashreport.common.info.a.a(app).P.add("");
        b.a(app, "appid", false, null);
        assertFalse(b.a_4);
        assertTrue(m.inits.isEmpty());
    }
}

package com.tencent.bugly;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.proguard.J;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuglyInitTest {
    private static class Module extends a {
        final List<String> inits = new ArrayList<>();

        Module(int id) {
            this.id = id;
        }

        @Override
        public void init(Context context, boolean debug, BuglyStrategy strategy) {
            inits.add(strategy.getAppVersion());
        }
    }

    /** J7: init once with the app's strategy: modules started, info and channel kept; a repeat does nothing. */
    @Test
    public void initRunsOnceAndKeepsStrategy() {
        Application app = RuntimeEnvironment.getApplication();
        Module module = new Module(1);
        b.a(module);
        b.a(module);
        assertEquals(1, b.b.size());
        String longVersion = new String(new char[120]).replace('\0', 'v');
        BuglyStrategy strategy = new BuglyStrategy().setAppVersion(longVersion).setAppChannel("store")
                .setDeviceID("dev-1").setAppPackageName("app.pkg");
        b.a(app, "appid-1", false, strategy);
        assertEquals(1, module.inits.size());
        com.tencent.bugly.crashreport.common.info.a info = com.tencent.bugly.crashreport.common.info.a.a(app);
        assertEquals("appid-1", info.e());
        assertEquals(100, info.E.length());
        assertEquals("store", info.I);
        assertEquals("app.pkg", info.g);
        assertEquals("dev-1", info.getDeviceId());
        assertEquals("store", new String(J.a(app, null).a(556, null, true).get("")));
        assertEquals("1", new String(J.a(app, null).a(1, null, true).get("launches")));

        b.a(app, "appid-2", false, strategy);
        assertEquals(1, module.inits.size());
        assertEquals("appid-1", info.e());
    }
}

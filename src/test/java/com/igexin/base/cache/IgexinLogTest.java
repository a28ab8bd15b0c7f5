/*
 * Tests the SDK log path. One test binds PushService under Robolectric so that ServiceConnector
 * can register an app logger, and then checks that a LogUtil line reaches that logger through the
 * bound service. The other checks that LogUtil puts lines into a RollingLog buffer known to
 * CacheFlushScheduler only while LogUtil.enabled is true. LogUtil.enabled is static, so each test
 * sets it back to false when it finishes.
 */
package com.igexin.base.cache;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.igexin.log.sink.ServiceConnector;
import com.igexin.log.util.LogUtil;
import com.igexin.push.core.AppContextHolder;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The SDK log: LogUtil's file log and ServiceConnector handing the push service's lines to the app's logger. */
@RunWith(RobolectricTestRunner.class)
public class IgexinLogTest {

    @Test
    public void serviceConnectorBindsThePushServiceWhichSendsItTheSdkLogLines() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;
        Intent bind = new Intent(app, PushService.class);
        // The service is created directly, and its binder is taken from onBind with the same
        // intent that ServiceConnector will bind with.
        IBinder binder = Robolectric.buildService(PushService.class, bind).create().get().onBind(bind);
        // Robolectric connects a bindService call only to a binder registered for that component,
        // so this makes the registration below reach the real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class), binder);
        final StringBuilder user = new StringBuilder();
        ServiceConnector.getInstance().registerUserLogger(app, line -> user.append(line));
        // Runs the queued connection callback on the main thread before any line is logged.
        shadowOf(Looper.getMainLooper()).idle();

        // Enabled for this one call only, because the static flag is shared with other tests.
        LogUtil.enabled = true;
        LogUtil.log("hi");
        LogUtil.enabled = false;
        // Delivers the line messages that the service posted to the main thread. endsWith allows
        // for earlier lines sent since binding.
        shadowOf(Looper.getMainLooper()).idle();
        // the bundle key and the line separator are hidden strings (""): the line arrives split per character
        // (ServiceConnector.handleMessage, split("")); the user logger gets them in order
        assertTrue(user.toString(), user.toString().endsWith("hi"));
    }

    @Test
    public void logUtilWritesToTheFileLogOnlyWhenEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;
        LogUtil.enabled = false;
        // Logged while disabled, so "quiet" must appear in no buffer.
        LogUtil.log("quiet");
        LogUtil.enabled = true;
        // The arguments are formatted into the line, giving "n=5".
        LogUtil.log("n=%d", 5);
        boolean found = false;
        // Every RollingLog registered with the scheduler is searched, because the test does not
        // fix which one LogUtil writes to.
        for (RollingLog l : CacheFlushScheduler.getInstance().entries) {
            found |= l.buffer.contains("n=5");
            assertTrue(!l.buffer.contains("quiet"));
        }
        assertTrue(found);
        LogUtil.enabled = false;
    }
}

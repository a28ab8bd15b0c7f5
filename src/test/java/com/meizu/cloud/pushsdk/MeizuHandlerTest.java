/*
 * Sends push Intents through PushMessageReceiver and PushClientManager, or straight to single
 * handlers. It checks which handler took each Intent by the entries RecordingListener records,
 * such as "pushId:PID-1". setUp resets the singletons and registers this test's listener, so each
 * test sees only its own calls. Handlers also store the push id and alias through PackageUtils,
 * and tests read these back by package name.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.action.PushIdHandler;
import com.meizu.cloud.pushsdk.handler.action.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.command.result.RegisterHandler;
import com.meizu.cloud.pushsdk.handler.command.result.SubAliasHandler;
import com.meizu.cloud.pushsdk.handler.command.result.UnRegisterHandler;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Push Intents reach the handlers through the receiver and dispatcher; every hidden action and extra key is "". */
@RunWith(RobolectricTestRunner.class)
public class MeizuHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new listener per test instance; it records each delivery as a kind:value string in calls.
     */
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() throws Exception {
        RecordingListener.resetSingletons();
        PushClientManager.getInstance(app).setHandlerListener(listener);
    }

    @Test
    public void receiverHandsAPushIntentToThePassThroughHandler() {
        new PushMessageReceiver().onReceive(app, new Intent("").putExtra("", "payload"));
        // The pass-through handler records "intent:" with nothing after the colon.
        assertEquals(Collections.singletonList("intent:"), listener.calls);
    }

    @Test
    public void intentWithoutActionIsTakenByNoHandler() {
        // With no action, no handler takes the Intent: processMessage returns false and the
        // listener gets nothing.
        assertFalse(PushClientManager.getInstance(app).processMessage(new Intent().putExtra("", "payload")));
        assertTrue(listener.calls.isEmpty());
    }

    @Test
    public void switchedOffPassThroughFallsToThePushIdHandler() {
        // Turning the pass-through switch off for PID-1 makes the same kind of Intent fall through
        // to the push id handler.
        PackageUtils.setThroughMessageSwitch(app, "PID-1", false);
        new PushMessageReceiver().onReceive(app, new Intent("").putExtra("", "PID-1"));
        assertEquals(Collections.singletonList("pushId:PID-1"), listener.calls);
    }

    @Test
    public void pushIdIsStoredAndDelivered() {
        assertTrue(new PushIdHandler(app, listener).handleMessage(new Intent("").putExtra("", "PID-2")));
        assertEquals(Collections.singletonList("pushId:PID-2"), listener.calls);
        // The handler also saves the id, readable under the app's package name.
        assertEquals("PID-2", PackageUtils.getPushId(app, app.getPackageName()));
    }

    @Test
    public void switchStatusClearsThePushIdAndIsDelivered() {
        // An old id is saved first, so the test can see the switch status clear it to an empty
        // string.
        PackageUtils.savePushId(app, "old", app.getPackageName());
        assertTrue(new SwitchStatusHandler(app, listener).handleMessage(new Intent("").putExtra("", true)));
        assertEquals(Collections.singletonList("switch:true"), listener.calls);
        assertEquals("", PackageUtils.getPushId(app, app.getPackageName()));
    }

    @Test
    public void commandResultsNeverReachTheirListenerWithHiddenKeys() {
        // The handler takes the Intent only when the method extra (key "") is "", and then reads the
        // status from the same key: a String, so the cast in RegisterHandler.parseStatus fails.
        RegisterHandler register = new RegisterHandler(app, listener);
        assertThrows(ClassCastException.class, () -> register.handleMessage(new Intent("").putExtra("", "")));
        // A status under that key is no String, so the method check refuses the Intent.
        RegisterStatus status = new RegisterStatus("{\"code\":\"200\",\"pushId\":\"P\"}");
        // Both the register and unregister handlers return false and record nothing.
        assertFalse(register.handleMessage(new Intent("").putExtra("", status)));
        assertFalse(new UnRegisterHandler(app, listener).handleMessage(new Intent("").putExtra("", status)));
        assertTrue(listener.calls.isEmpty());
    }

    @Test
    public void commandResultsPastTheirHiddenCheckStoreStateAndReachTheListener() {
        RegisterHandler register = new RegisterHandler(app, listener);
        // parseStatus reads the JSON status: code 200, pushId P9 and expireTime 60.
        RegisterStatus status = register.parseStatus(new Intent("").putExtra("", "{\"code\":\"200\",\"pushId\":\"P9\",\"expireTime\":60}"));
        // Calling showNotification directly skips the Intent check; it stores P9 as the push id
        // and reports register:P9.
        register.showNotification(status, null);
        SubAliasHandler alias = new SubAliasHandler(app, listener);
        // The success code is hidden (""), so an alias is stored only for a status whose code is "".
        alias.showNotification(alias.parseStatus(new Intent("").putExtra("", "{\"code\":\"\",\"alias\":\"a1\"}")), null);
        // The listener holds both calls in the order they were made.
        assertEquals(Arrays.asList("register:P9", "subAlias:a1"), listener.calls);
        assertEquals("P9", PackageUtils.getPushId(app, app.getPackageName()));
        assertEquals("a1", PackageUtils.readAlias(app, app.getPackageName()));
    }
}

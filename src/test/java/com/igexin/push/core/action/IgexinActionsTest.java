package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.base.core.packet.incoming.ReceivedPacket;
import com.igexin.base.core.task.TaskScheduler;
import com.igexin.push.core.IntentRouter;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.message.BindResponse;
import com.igexin.push.protocol.message.JsonPacket;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.util.EnvChecker;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushStart;
import com.igexin.sdk.PushService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A push task's actions as the router runs them, and the server's commands (packet 26). The action types and the
 * JSON keys are hidden strings, "" at run time: the messages here use the key "".
 */
@RunWith(RobolectricTestRunner.class)
public class IgexinActionsTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PushStart.start(app);
    }

    /** Hands a received packet to the dispatcher, as the connection's reader does. */
    private static void hand(ReceivedPacket packet) {
        assertTrue(TaskScheduler.getInstance().submitReceived(packet));
        TaskScheduler.getInstance().processPending();
    }

    /** Hands a command packet (26) with this JSON to the dispatcher. */
    private static void receive(String json) throws Exception {
        JsonPacket packet = new JsonPacket();
        packet.payload = json;
        hand(packet);
        for (int i = 0; i < 100 && PushConfig.pushTaskMap.get(PushDispatcher.joinKey("", "")) == null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void receivedCommandPacketBindsTheAliasKeepsThePushMessagesTaskAndTellsTheApp() throws Exception {
        PushConfig.alias = "before";
        PushConfig.clientId = null;
        PushConfig.pushTaskMap.clear();
        receive("{\"\":\"\"}");
        for (int i = 0; i < 100 && PushConfig.clientId == null; i++) {
            Thread.sleep(50);
        }
        assertNull(PushConfig.alias);
        assertEquals("", PushConfig.clientId);
        // the message's task is kept under joinKey(taskId, messageId); ids, action and chain share the hidden key "",
        // so the chain is read from "" (a string) and stops: JSONException at PushDispatcher.handleMessage (getJSONArray)
        PushTaskBean task = PushConfig.pushTaskMap.get(PushDispatcher.joinKey("", ""));
        assertEquals("", task.getTaskId());
        assertNull(task.getBaseAction(""));

        // the results go to the app's GTIntentService; action, request id and alias share the hidden key "", so the
        // last value put (the alias, "") is what the app reads there
        int results = 0;
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            if (GTIntentService.class.getName().equals(sent.getComponent().getClassName())) {
                assertEquals("", sent.getStringExtra(PushManager2.KEY_ACTION));
                results++;
            }
        }
        assertTrue(results >= 2); // bind and unbind
    }

    @Test
    public void aConfigCommandAfterABindUploadsTheDeviceInfo() throws Exception {
        BindResponse bind = new BindResponse();
        bind.sequence = PushConfig.sequenceId + 1;
        bind.clientId = "cid-1";
        bind.token = "tok-1";
        hand(bind);
        for (int i = 0; i < 100 && PushConfig.sequenceId != bind.sequence; i++) {
            Thread.sleep(50);
        }
        assertNotNull(PushConfig.token);
        // the upload counts its tries of the day (the count starts over a day after the last sync)
        boolean newDay = System.currentTimeMillis() - PushConfig.lastSyncTime - 86400000L > 0L;
        int tries = newDay ? 1 : PushConfig.retryCount + 1;
        receive("{\"\":\"\"}");
        for (int i = 0; i < 100 && PushConfig.retryCount != tries; i++) {
            Thread.sleep(50);
        }
        // ConfigHandler uploads with the token the bind gave; the upload's task then stops on the hidden
        // connectivity service name (CacheInfo.refreshCache -> EnvChecker.updateNetworkState:583)
        assertEquals(tries, PushConfig.retryCount);
        assertTrue(PushConfig.lastSyncTime > 0L);
    }

    @Test
    public void routerRunsAKeptTasksActionUnlessTheTaskStoppedAndRemoveTaskDropsIt() throws Exception {
        IntentRouter router = IntentRouter.getInstance();
        // the 8 hidden type names are all "": the last action registered takes every type
        assertEquals(1, router.executors.size());
        assertTrue(router.executors.get("") instanceof VendorPushAction);

        receive("{\"\":\"\"}");
        PushTaskBean task = PushConfig.pushTaskMap.get(PushDispatcher.joinKey("", ""));
        // the action the message's chain would add (its read stops on the hidden key, see above)
        assertTrue(router.isTaskAllowed(new JSONObject("{\"\":\"\"}"), task));
        assertTrue(PushDispatcher.dispatchToTask("", "", ""));
        assertFalse(PushDispatcher.dispatchToTask("", "", "other"));
        assertFalse(PushDispatcher.dispatchToTask("unknown", "", ""));
        task.setStop(true);
        assertFalse(PushDispatcher.dispatchToTask("", "", ""));

        RemoveTaskAction remove = new RemoveTaskAction();
        assertTrue(remove.executeAction(task, remove.parseAction(new JSONObject("{\"\":\"a\"}"))));
        assertFalse(PushConfig.pendingTasks.containsKey(PushDispatcher.joinKey("", "")));
    }

    @Test
    public void delayActionHoldsTheConnectionBackUntilItsEndAndSwitchActionTurnsTheFlagOff() throws Exception {
        DelayAction delay = new DelayAction();
        BaseActionBean bean = delay.parseAction(new JSONObject("{\"\":\"5\"}"));
        long before = System.currentTimeMillis();
        assertTrue(EnvChecker.isExpired());
        assertTrue(delay.executeAction(new PushTaskBean(), bean));
        assertTrue(PushConfig.logEnabled);
        // one field: what DelayAction sets is what the store's writer (SettingsStore$8) saves and isExpired reads
        assertTrue(SdkConfig.expireTime >= before + 5000 && SdkConfig.expireTime <= System.currentTimeMillis() + 5000);
        assertFalse(EnvChecker.isExpired());
        PushConfig.expireTime = 0;
        assertTrue(EnvChecker.isExpired());

        SwitchAction off = new SwitchAction();
        assertTrue(off.executeAction(new PushTaskBean(), off.parseAction(new JSONObject("{\"\":\"\"}"))));
        assertFalse(PushConfig.logEnabled);
        assertNull(delay.parseAction(new JSONObject("{\"x\":\"5\"}")));
    }

    /** The next service start whose Intent carries this value under the hidden key "", or null. */
    private Intent nextStartedWith(String value) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            if (value.equals(sent.getStringExtra(""))) {
                return sent;
            }
        }
        return null;
    }

    @Test
    public void aBroadcastWithTheCommandKeyReachesTheCommandAndTheFeedbackThroughThePushService() {
        PushConfig.requestCount = 5;
        PushConfig.lastDate = null;
        // PushReceiver's filter takes the hidden action "" (so does the GTC id broadcast); it hands the broadcast on
        app.sendBroadcast(new Intent("").putExtra("", app.getPackageName()));
        Intent started = nextStartedWith(app.getPackageName());
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        // handleCommand ran its new-day check (PushHelper.reset); the command names are hidden (""), so no branch
        // matches (PushDispatcher.handleCommand's switch). The feedback's package and source share the hidden key,
        // while the expected source is the hidden value "": FeedbackReceiver:32 refuses it, nothing is routed on
        assertEquals(0, PushConfig.requestCount);
        assertNull(nextStartedWith(app.getPackageName()));
    }
}

package com.igexin.push.core.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.base.core.task.TaskScheduler;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.IntentRouter;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.message.JsonPacket;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.util.EnvChecker;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushReceiver;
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
        PushConfig.context = app;
        PushConfig.appContext = app;
        AppContextHolder.appContext = app;
    }

    /** Hands a command packet (26) with this JSON to the dispatcher, as the connection's reader does. */
    private static void receive(String json) throws Exception {
        PushCore.instance.init();
        JsonPacket packet = new JsonPacket();
        packet.payload = json;
        assertTrue(TaskScheduler.getInstance().submitReceived(packet));
        TaskScheduler.getInstance().processPending();
        for (int i = 0; i < 100 && PushConfig.pushTaskMap.get(PushDispatcher.joinKey("", "")) == null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void receivedCommandPacketBindsTheAliasKeepsThePushMessagesTaskAndTellsTheApp() throws Exception {
        PushConfig.alias = "before";
        PushConfig.clientId = null;
        PushConfig.pushToken = null;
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

        // the results go to the app's GTIntentService
        List<Integer> results = new ArrayList<>();
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            assertEquals(GTIntentService.class.getName(), sent.getComponent().getClassName());
            results.add(sent.getIntExtra(PushManager2.KEY_ACTION, 0));
        }
        assertTrue(results.contains(PushManager2.ACTION_BIND_ALIAS));
        assertTrue(results.contains(PushManager2.ACTION_UNBIND_ALIAS));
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

    @Test
    public void aBroadcastWithTheCommandKeyReachesTheCommandAndTheFeedbackThroughThePushService() {
        PushConfig.expectedSource = app.getPackageName();
        PushConfig.requestCount = 5;
        PushConfig.lastDate = null;
        new PushReceiver().onReceive(app, new Intent().putExtra("", "other"));
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // handleCommand ran its new-day check (PushHelper.reset); the command names are hidden (""), so no branch
        // matches (PushDispatcher.handleCommand's switch); the feedback is not from the expected source
        assertEquals(0, PushConfig.requestCount);
        assertNull(shadowOf(app).getNextStartedService());

        new PushReceiver().onReceive(app, new Intent().putExtra("", app.getPackageName()));
        Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // package, source and status share the hidden key "": FeedbackReceiver routes the Intent on to the push
        // service, then parseInt refuses the package name as a status (FeedbackReceiver:47)
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra(""));
    }
}

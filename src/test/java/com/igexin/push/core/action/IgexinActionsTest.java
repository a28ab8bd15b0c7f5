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
import com.igexin.sdk.PushReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

    private static PushTaskBean task(String taskId) {
        PushTaskBean task = new PushTaskBean();
        task.setTaskId(taskId);
        task.setMessageId("m1");
        PushConfig.pushTaskMap.put(PushDispatcher.joinKey(taskId, "m1"), task);
        return task;
    }

    @Test
    public void routerParsesATasksActionAndRunsItUnlessTheTaskStopped() throws Exception {
        IntentRouter router = IntentRouter.getInstance();
        // the 8 hidden type names are all "": the last action registered takes every type
        assertEquals(1, router.executors.size());
        assertTrue(router.executors.get("") instanceof VendorPushAction);

        PushTaskBean task = task("t1");
        assertTrue(router.isTaskAllowed(new JSONObject("{\"\":\"\"}"), task));
        assertTrue(PushDispatcher.dispatchToTask("t1", "m1", ""));
        assertFalse(PushDispatcher.dispatchToTask("t1", "m1", "other"));
        assertFalse(PushDispatcher.dispatchToTask("unknown", "m1", ""));
        task.setStop(true);
        assertFalse(PushDispatcher.dispatchToTask("t1", "m1", ""));
    }

    @Test
    public void delayActionTurnsTheFlagOnUntilItsDelayAndSwitchActionTurnsItOff() throws Exception {
        DelayAction delay = new DelayAction();
        BaseActionBean bean = delay.parseAction(new JSONObject("{\"\":\"5\"}"));
        long before = System.currentTimeMillis();
        assertTrue(delay.executeAction(task("t2"), bean));
        assertTrue(PushConfig.logEnabled);
        assertTrue(PushConfig.version >= before + 5000 && PushConfig.version <= System.currentTimeMillis() + 5000);

        SwitchAction off = new SwitchAction();
        assertTrue(off.executeAction(task("t2"), off.parseAction(new JSONObject("{\"\":\"\"}"))));
        assertFalse(PushConfig.logEnabled);
        assertNull(delay.parseAction(new JSONObject("{\"x\":\"5\"}")));
    }

    @Test
    public void removeTaskActionDropsThePendingTask() throws Exception {
        RemoveTaskAction remove = new RemoveTaskAction();
        PushTaskBean task = task("t3");
        assertTrue(remove.executeAction(task, remove.parseAction(new JSONObject("{\"\":\"a\"}"))));
        assertFalse(PushConfig.pendingTasks.containsKey(PushDispatcher.joinKey("t3", "m1")));
    }

    @Test
    public void receivedCommandPacketBindsAndUnbindsTheAliasAndSetsTheClientId() throws Exception {
        PushConfig.alias = "before";
        PushConfig.clientId = null;
        PushConfig.pushToken = null;
        PushCore.instance.init();
        JsonPacket packet = new JsonPacket();
        packet.payload = "{\"\":\"\"}";
        // as the connection's reader does: the scheduler hands the packet to the dispatcher PushCore.init registered
        assertTrue(TaskScheduler.getInstance().submitReceived(packet));
        TaskScheduler.getInstance().processPending();
        for (int i = 0; i < 100 && PushConfig.clientId == null; i++) {
            Thread.sleep(50);
        }

        List<Integer> results = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (sent.getComponent() != null && PushReceiver.class.getName().equals(sent.getComponent().getClassName())) {
                results.add(sent.getIntExtra(PushManager2.KEY_ACTION, 0));
            }
        }
        assertTrue(results.contains(PushManager2.ACTION_BIND_ALIAS));
        assertTrue(results.contains(PushManager2.ACTION_UNBIND_ALIAS));
        assertNull(PushConfig.alias);
        assertEquals("", PushConfig.clientId);
    }

    @Test
    public void feedbackIntentFromTheExpectedSourceGoesOnToThePushService() {
        PushConfig.expectedSource = app.getPackageName();
        com.igexin.push.core.feedback.FeedbackReceiver.handleIntent(new Intent().putExtra("", "other"));
        assertNull(shadowOf(app).getNextStartedService());
        // package, source and status share the hidden key "": the status is the package name, which parseInt refuses
        com.igexin.push.core.feedback.FeedbackReceiver.handleIntent(new Intent().putExtra("", app.getPackageName()));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(com.igexin.sdk.PushService.class.getName(), started.getComponent().getClassName());
        assertNull(started.getStringExtra(""));
    }
}

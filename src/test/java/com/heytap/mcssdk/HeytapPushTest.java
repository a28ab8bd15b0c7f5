/*
 * Drives the push message flow under Robolectric: intents parsed into modes, command results
 * dispatched to the app's callbacks, data messages delivered with a statistic broadcast, the
 * notify branch, and default channel setup. App callbacks are set on the PushService singleton
 * before messages arrive, and because the work is posted to ThreadHelper, tests call
 * drainThreadHelper as a barrier before asserting.
 */
package com.heytap.mcssdk;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;
import android.content.Intent;


import com.heytap.mcssdk.dispatch.CallbackDispatcher;
import com.heytap.mcssdk.dispatch.DataMessageHandler;
import com.heytap.mcssdk.model.PushCommandMode;
import com.heytap.mcssdk.parser.AbstractModeParser;
import com.heytap.mcssdk.utils.PushStateManager;
import com.heytap.mcssdk.utils.ThreadHelper;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HeytapPushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Queues a task that counts down a latch and waits up to five seconds for it; tests use this
     * as a barrier after work they posted to ThreadHelper, and a timeout fails the test.
     */
    private static void drainThreadHelper() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        ThreadHelper.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    /** H1 + H3: the service parses a data message, reports its receipt and hands it to the app. */
    @Test
    public void serviceParsesDataMessageAndDeliversIt() throws Exception {
        List<DataMessage> got = new ArrayList<>();
        PushService.getInstance().setDataMessageCallBack((ctx, msg) -> got.add(msg));
        // The number given as text in the intent comes back below as the message's notify id.
        Intent intent = new Intent().putExtra("", "4103");
        // Creates the service and delivers the intent as its first start command.
        Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
        drainThreadHelper();
        assertEquals(1, got.size());
        assertEquals(4103, got.get(0).getNotifyID());
        assertEquals(0, got.get(0).getMsgCommand());
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The receipt is the last broadcast sent.
        assertEquals(StatisticUtils.ACTION_STATISTIC, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void parseAllTakesCommandIntentAndRejectsOthers() {
        // A numeric extra yields one PushCommandMode with that number as status code; text that is
        // not a number gives an empty list, and a null intent gives null.
        List<BaseMode> modes = AbstractModeParser.parseAll(app, new Intent().putExtra("", "4105"));
        assertEquals(1, modes.size());
        assertEquals(4105, ((PushCommandMode) modes.get(0)).getStatusCode());
        assertTrue(AbstractModeParser.parseAll(app, new Intent().putExtra("", "x")).isEmpty());
        assertNull(AbstractModeParser.parseAll(app, null));
    }

    /** H2: a register result reaches the app callback and keeps the register id. */
    @Test
    public void commandResultReachesAppCallback() throws Exception {
        List<String> calls = new ArrayList<>();
        PushService.getInstance().setPushCallback(new ICallBackResultService() {
            // Each callback records its arguments so the order and values of the calls can be
            // checked.
            public void onRegister(int code, String id) { calls.add("register " + code + " " + id); }
            public void onUnRegister(int code) { calls.add("unregister " + code); }
            public void onSetPushTime(int code, String t) { }
            public void onGetPushStatus(int code, int status) { calls.add("status " + code + " " + status); }
            public void onGetNotificationStatus(int code, int status) { }
            public void onError(int code, String msg) { calls.add("error " + code); }
        });
        PushCommandMode mode = new PushCommandMode();
        mode.setStatusCode(12289);
        mode.setErrorCode(0);
        // The extra info of this register result is kept as the register id.
        mode.setExtraInfo("reg-1");
        new CallbackDispatcher().onMessage(app, mode, null);
        PushCommandMode status = new PushCommandMode();
        status.setStatusCode(12306);
        status.setErrorCode(0);
        // Extra info that is not a number makes the reported status -1, as the second assertion
        // shows.
        status.setExtraInfo("not a number");
        new CallbackDispatcher().onMessage(app, status, null);
        drainThreadHelper();
        assertEquals("register 0 reg-1", calls.get(0));
        assertEquals("status 0 -1", calls.get(1));
        assertEquals("reg-1", PushService.getInstance().getRegisterID());
    }

    /** H3, notify command: getSystemService("") is null, so cancelling stops before the callback or report. */
    @Test
    public void notifyCommandDoesNotReachProcessMessage() throws Exception {
        List<DataMessage> got = new ArrayList<>();
        DataMessage msg = new DataMessage();
        // Command 1 takes the notify branch instead of data delivery.
        msg.setMsgCommand(1);
        new DataMessageHandler().onMessage(app, msg, (ctx, m) -> got.add(m));
        drainThreadHelper();
        assertTrue(got.isEmpty());
    }

    /** H4: the channel name resolves; with the hidden service name "" no manager is found, so nothing is marked created. */
    @Test
    public void defaultChannelIsTriedOnce() throws Exception {
        Context context = app;
        // The channel name resource resolves before init tries to create the channel.
        assertEquals("System Default Channel", context.getString(com.pushsdk.R.string.system_default_channel));
        PushService.getInstance().init(context, null);
        drainThreadHelper();
        assertFalse(PushStateManager.getInstance().isChannelCreated());
    }
}

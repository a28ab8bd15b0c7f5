/*
 * Drives the push core's timers and server-response handling after a full SDK start in setUp.
 * Packets reach the PushDispatcher singleton either directly or through the TaskScheduler. Each
 * test then reads the static PushConfig fields, the EventDispatcher state and the triggerTime of
 * the singleton timer tasks. These singletons carry over between tests, so tests first set the
 * fields they depend on, and some set them back afterwards. Timers and scheduled work take effect
 * later, so tests poll with await instead of asserting at once.
 */
package com.igexin.push.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import com.igexin.base.core.task.ScheduledTask;
import com.igexin.base.core.task.TaskScheduler;
import com.igexin.conn.task.ConnectionEvent;
import com.igexin.push.control.PushController;
import com.igexin.push.core.EventDispatcher;
import com.igexin.push.core.IntervalManager;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.protocol.message.BindResponse;
import com.igexin.push.protocol.message.ClientPacket;
import com.igexin.push.protocol.message.ConnectAck;
import com.igexin.push.protocol.message.PingPacket;
import com.igexin.push.protocol.message.StatPacket;
import com.igexin.push.task.timer.CheckTask;
import com.igexin.sdk.PushStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Server responses (packets the dispatcher hands to its handlers by command) and the timers on the TaskScheduler.
 * At run time the connectivity service name is hidden (""), so the network reads as off (EnvChecker.isNetworkConnected).
 */
@RunWith(RobolectricTestRunner.class)
public class IgexinTimersTest {

    @Before
    public void setUp() {
        // Each test begins with PushStart.start, which installs, initializes and creates the push
        // service before any packet is fed in.
        PushStart.start(RuntimeEnvironment.getApplication());
    }

    private static void received(Object packet) {
        PushDispatcher.getInstance().onEvent(packet);
    }

    /**
     * Polls every 20 ms for up to 10 s. A condition that never turns true fails with "timed out",
     * and an exception thrown by the condition propagates to the test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Accepts any trigger time from from + delay up to now + delay, which allows for the time
     * scheduling took. For example, from 1000, delay 500 and now 1030 accept 1500 to 1530.
     */
    private static void assertDueIn(ScheduledTask task, long delay, long from) {
        assertTrue("due at " + task.triggerTime, task.triggerTime >= from + delay
                && task.triggerTime <= System.currentTimeMillis() + delay);
    }

    @Test
    public void heartbeatReplyRestartsReconnectDelayAndRearmsHeartbeatTimer() throws Exception {
        PushDispatcher.initPushTasks();
        // 801 is a non-zero marker, so the later check for 0 shows that the ping reply cleared the
        // delay.
        PushConfig.reconnectDelay = 801L;
        final long interval = IntervalManager.getInstance().getCheckInterval();
        final long before = System.currentTimeMillis();
        // as the read task hands a decoded packet on: the scheduler delivers it to the dispatcher
        TaskScheduler.getInstance().submitReceived(new PingPacket());
        // processPending lets the scheduler pass the queued packet on. The timer may move later,
        // so the test waits until its trigger time is at least one interval past the start.
        TaskScheduler.getInstance().processPending();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ReconnectTask.getInstance().triggerTime >= before + interval;
            }
        });
        assertEquals(0L, PushConfig.reconnectDelay);
        assertEquals(EventDispatcher.Type.HEARTBEAT, EventDispatcher.getInstance().state);
        assertDueIn(ReconnectTask.getInstance(), interval, before);
    }

    @Test
    public void connectAckGoesOnlineOnlyWhenAccepted() {
        // The refused ack must leave both the offline flag and the 151 delay as they were; only
        // result 1 is expected to set online and clear the delay.
        PushConfig.online = false;
        PushConfig.reconnectDelay = 151L;
        ConnectAck refused = new ConnectAck();
        refused.result = 0;
        received(refused);
        assertFalse(PushConfig.online);
        assertEquals(151L, PushConfig.reconnectDelay);

        ConnectAck accepted = new ConnectAck();
        accepted.result = 1;
        received(accepted);
        assertTrue(PushConfig.online);
        assertEquals(0L, PushConfig.reconnectDelay);
    }

    @Test
    public void statusZeroDropsTheConnection() {
        // Pausing the socket handler's looper keeps posted messages queued, so hasMessages can see
        // them. unPause in finally releases them even when an assert fails.
        Handler socketHandler = PushCore.instance.handler;
        ShadowLooper looper = shadowOf(socketHandler.getLooper());
        looper.pause();
        try {
            StatPacket fine = new StatPacket();
            fine.status = 1;
            received(fine);
            // DISCONNECT - 1 is the message code the test expects a dropped connection to post;
            // status 1 must post none.
            assertFalse(socketHandler.hasMessages(ConnectionEvent.DISCONNECT - 1));

            StatPacket drop = new StatPacket();
            drop.status = 0;
            received(drop);
            assertTrue(socketHandler.hasMessages(ConnectionEvent.DISCONNECT - 1));
        } finally {
            looper.unPause();
        }
    }

    private static BindResponse bind(long sequence, String clientId, String token) {
        BindResponse bind = new BindResponse();
        bind.sequence = sequence;
        bind.clientId = clientId;
        bind.token = token;
        return bind;
    }

    @Test
    public void bindResponseTakesClientIdAndTokenOfANewSequenceOnly() {
        // Starting from sequence 1 with no ids, sequence 7 counts as new.
        PushConfig.sequenceId = 1L;
        PushConfig.clientId = null;
        PushConfig.token = null;
        received(bind(7L, "cid-7", "tok-7"));
        assertEquals(7L, PushConfig.sequenceId);
        assertEquals("cid-7", PushConfig.clientId);
        assertEquals("tok-7", PushConfig.token);

        // A second response with the same sequence 7 is ignored, so cid-7 stays.
        received(bind(7L, "cid-other", "tok-other"));
        assertEquals("cid-7", PushConfig.clientId);

        // Sequence 9 with blank ids is expected to record 9 in deviceId and keep the earlier
        // client id.
        received(bind(9L, "", ""));
        assertEquals(9L, PushConfig.deviceId);
        assertEquals("cid-7", PushConfig.clientId);

        // a new sequence with a new client id brings its own token
        received(bind(11L, "cid-11", "tok-11"));
        assertEquals("cid-11", PushConfig.clientId);
        assertEquals("tok-11", PushConfig.token);
    }

    @Test
    public void heartbeatGoesOutOnlyAfterTheLoginAnswer() {
        PushConfig.started = false;
        // Before the login answer sendHeartbeat returns -3. After a ClientPacket sets started, any
        // other result passes.
        assertEquals(-3, PushDispatcher.sendHeartbeat());
        received(new ClientPacket());
        assertTrue(PushConfig.started);
        assertTrue(PushDispatcher.sendHeartbeat() != -3);
        // started is set back to false so later tests again begin before the login answer.
        PushConfig.started = false;
    }

    @Test
    public void connectRetryWaitsTheStrategysDelayNotTheWallClock() {
        long before = System.currentTimeMillis();
        // The network reads as off here, so the reconnect strategy's cap of 1200000 ms (20
        // minutes) is stored in lastTime, and the network check is armed that far ahead.
        PushController.scheduleHeartbeat();
        // offline: the reconnect strategy gives its cap
        assertEquals(1200000L, PushConfig.lastTime);
        assertDueIn(NetworkCheckTask.getInstance(), 1200000L, before);
    }

    @Test
    public void networkCheckRunsOnTheSchedulerAndWaitsWhileOffline() throws Exception {
        final NetworkCheckTask check = NetworkCheckTask.getInstance();
        final long before = System.currentTimeMillis();
        // A 1 ms delay makes the check run almost at once. While offline it re-arms itself, so the
        // wait ends once its trigger time is more than 600000 ms ahead: far past the 1 ms arm, and
        // below the 1200000 ms then asserted.
        check.schedule(1L);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return check.triggerTime > before + 600000L;
            }
        });
        assertDueIn(check, 1200000L, before);
        assertFalse(PushConfig.networkConnected);
    }

    @Test
    public void heartbeatTimerWaitsWhileIdleAndAfterAPingWaitsForTheReply() throws Exception {
        final ReconnectTask timer = ReconnectTask.getInstance();
        long interval = IntervalManager.getInstance().getCheckInterval();
        // While the core is not running, the timer only re-arms one interval ahead. While running,
        // it is expected to send a ping, set done and leave its trigger time at 0 until the reply
        // comes.
        PushCore.setRunning(false);
        final long before = System.currentTimeMillis();
        timer.scheduleIn(1L, TimeUnit.MILLISECONDS);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return timer.triggerTime > before + 1000L;
            }
        });
        assertDueIn(timer, interval, before);

        PushCore.setRunning(true);
        try {
            timer.scheduleIn(1L, TimeUnit.MILLISECONDS);
            await(new Callable<Boolean>() {
                public Boolean call() {
                    return timer.done;
                }
            });
            // A trigger time of 0 means the timer is not armed while it waits for the ping reply.
            assertEquals(0L, timer.triggerTime);
            long replied = System.currentTimeMillis();
            received(new PingPacket());
            // The reply re-arms the timer one interval from the moment it arrived.
            assertDueIn(timer, interval, replied);
        } finally {
            // Set back to not running in finally, so later tests see an idle core even if an
            // assert failed.
            PushCore.setRunning(false);
        }
    }

    @Test
    public void networkChangeChecksAfterASecondUnlessBackingOffAndResumesTheHeartbeatTimer() throws Exception {
        CheckTask check = CheckTask.getInstance();
        final ReconnectTask heartbeat = ReconnectTask.getInstance();
        // With a 5000 ms backoff, scheduleDelayed must leave the check task's trigger time
        // unchanged.
        PushConfig.backoff = 5000L;
        long due = check.triggerTime;
        PushDispatcher.scheduleDelayed("test");
        assertEquals(due, check.triggerTime);

        PushConfig.backoff = 0L;
        PushConfig.connected = true;
        // The state is cleared so that RESUME, set by the delayed check, can be seen.
        EventDispatcher.getInstance().state = null;
        long before = System.currentTimeMillis();
        PushDispatcher.scheduleDelayed("test");
        // The check is due one second after the call; the upper bound allows 100 ms of slack.
        assertTrue(check.triggerTime >= before + 1000L && check.triggerTime <= System.currentTimeMillis() + 1100L);
        // When the check runs it finds the network off, clears connected and resumes the heartbeat
        // timer one interval ahead.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !PushConfig.connected;
            }
        });
        assertEquals(EventDispatcher.Type.RESUME, EventDispatcher.getInstance().state);
        assertDueIn(heartbeat, IntervalManager.getInstance().getCheckInterval(), before);
    }
}

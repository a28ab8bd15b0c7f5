/*
 * Drives the task scheduler and connection manager, with a loopback ServerSocket standing in for
 * the push server. setUp registers one processor that puts every delivered BasePacket into EVENTS,
 * so each test checks delivery by polling that queue. open() attaches an accepted socket to the
 * ConnectionManager after the connect task fails. Tests then write raw frames from the server side
 * or enqueue packets, and check what reaches EVENTS and when the socket closes. TaskScheduler and
 * ConnectionManager are singletons, so open() first waits for a socket left over from an earlier
 * test to be released.
 */
package com.igexin.conn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import android.app.Application;
import android.content.Intent;

import com.igexin.base.core.task.ScheduledTask;
import com.igexin.base.core.task.TaskScheduler;
import com.igexin.base.core.task.event.Event;
import com.igexin.base.core.task.event.EventProcessor;
import com.igexin.push.codec.PacketCodec;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.protocol.conn.ConnectState;
import com.igexin.push.protocol.message.BasePacket;
import com.igexin.push.protocol.message.ConnectAck;
import com.igexin.push.protocol.message.PingPacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The igexin task scheduler and push connection, against a loopback server that speaks the packet format
 * (SDKUrlConfig.connectAddress points the connection at it).
 */
@RunWith(RobolectricTestRunner.class)
public class IgexinConnTest {
    /** The packets the scheduler delivers to its processors (one processor, registered once). */
    private static final BlockingQueue<Event> EVENTS = new LinkedBlockingQueue<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;
        com.igexin.push.core.PushConfig.appContext = app;
        TaskScheduler.getInstance().putTask(new EventProcessor() {
            @Override
            public long getId() {
                return 7;
            }

            @Override
            public boolean process(Event event) {
                // Only BasePacket events that the queue accepts count as processed; any other
                // event is declined.
                return event instanceof BasePacket && EVENTS.offer(event);
            }
        });
        // Cleared after registration, so packets left over from earlier tests cannot satisfy a
        // poll.
        EVENTS.clear();
    }

    /**
     * Test task that records the thread it ran on and opens a latch. isAsync returns the flag
     * given to the constructor.
     */
    static final class Probe extends ScheduledTask {
        final CountDownLatch ran = new CountDownLatch(1);
        final boolean pooled;
        volatile String thread;

        Probe(boolean pooled) {
            this.pooled = pooled;
        }

        @Override
        public void executeTask() {
            // Saved as volatile, so the test thread can read the name written by a pool thread.
            thread = Thread.currentThread().getName();
            ran.countDown();
        }

        @Override
        public boolean isAsync() {
            return pooled;
        }
    }

    @Test
    public void schedulerRunsDueTasksInOrderAndSkipsCancelledOnes() throws Exception {
        TaskScheduler s = TaskScheduler.getInstance();
        Probe later = new Probe(false);
        // Set to run 300 ms after submission.
        later.setDelay(300, TimeUnit.MILLISECONDS);
        Probe cancelled = new Probe(true);
        cancelled.cancel();
        Probe now = new Probe(true);
        long t0 = System.currentTimeMillis();
        assertTrue(s.submit(later, true));
        // A task cancelled before submission is refused.
        assertFalse(s.submit(cancelled, true));
        assertTrue(s.submit(now, true));
        assertTrue(now.ran.await(5, TimeUnit.SECONDS));
        assertTrue(later.ran.await(5, TimeUnit.SECONDS));
        // Measured from just before submission; the 250 ms floor leaves 50 ms of slack under the
        // 300 ms delay for timer granularity.
        assertTrue(System.currentTimeMillis() - t0 >= 250);
        // The cancelled task must still not run, even after both of the others have finished.
        assertFalse(cancelled.ran.await(100, TimeUnit.MILLISECONDS));
        assertTrue(now.done && later.done);

        Probe inline = new Probe(false);
        // With these arguments the task runs before submitTask returns, on the calling thread, as
        // its recorded thread name shows.
        assertTrue(s.submitTask(inline, true, false));
        assertEquals(Thread.currentThread().getName(), inline.thread);
    }

    @Test
    public void alarmBroadcastWakesTheSchedulerToDeliverEvents() throws Exception {
        TaskScheduler s = TaskScheduler.getInstance();
        ConnectAck ack = new ConnectAck();
        // The packet is only queued here; delivery to processors waits for the broadcast below.
        assertTrue(s.onTaskDone(ack));
        // the alarm's action is a hidden prefix ("") and the package name
        s.onReceive(app, new Intent(app.getPackageName()));
        // The broadcast makes the scheduler deliver the queued ack to the registered processor.
        assertEquals(ack, EVENTS.poll(5, TimeUnit.SECONDS));
    }

    /**
     * Opens the connection to the loopback server. ConnectTask.connect stops at XfrManager's constructor
     * (EnvChecker.isWifiConnected asks getSystemService for a hidden name, ""), so the socket the connect task
     * would report is opened here and handed to the connect task's listener.
     */
    private static Socket open(ServerSocket server, ConnectionManager cm) throws Exception {
        // Waits up to 2 s for a socket from an earlier test to be released.
        for (int i = 0; i < 100 && cm.socket != null; i++) {
            Thread.sleep(20);
        }
        // Points the connection at the loopback server's ephemeral port.
        SDKUrlConfig.connectAddress = "tcp://127.0.0.1:" + server.getLocalPort();
        cm.setListener(PacketCodec.create());
        // The reset starts a connect task. The test waits for it to finish and expects it to have
        // failed without leaving a socket.
        cm.onConnectionReset();
        for (int i = 0; i < 100 && (cm.task == null || !cm.task.finished); i++) {
            Thread.sleep(20);
        }
        assertTrue(cm.task.hasError && cm.socket == null);
        // Creates the adapter as an inner instance of cm and calls onConnected with a socket to
        // the server, as a successful connect task would.
        cm.new SocketListenerAdapter().onConnected(new Socket(server.getInetAddress(), server.getLocalPort()));
        // Timeouts on accept and read make a broken setup fail after 5 s instead of hanging the
        // test.
        server.setSoTimeout(5000);
        Socket peer = server.accept();
        peer.setSoTimeout(5000);
        // The writer appears only once the manager has finished setting up the connection, so the
        // test waits for it.
        for (int i = 0; i < 100 && cm.writer == null; i++) {
            Thread.sleep(20);
        }
        assertNotNull(cm.writer);
        return peer;
    }

    @Test
    public void connectionReadsPacketsAndARestartDropsIt() throws Exception {
        // Port 0 picks a free port, the backlog is 1, and only the loopback interface is bound.
        ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        ConnectionManager cm = ConnectionManager.getInstance();
        Socket peer = open(server, cm);

        // a keyed frame (command 1) of a type the codec drops, with a 2-byte body, then the server's heartbeat
        // reply (command 7 without payload, no key and no signature): the body is skipped, the heartbeat read
        OutputStream out = peer.getOutputStream();
        out.write(new byte[]{0x73, (byte) 0xEA, 0x68, (byte) 0xFB, 11, 1, 0, 1, 0, 2, 0x05, 'a', 'b'});
        out.write(new byte[]{0x73, (byte) 0xEA, 0x68, (byte) 0xFB, 11, 7, 0, 0, 0, 0, 0});
        out.flush();
        // Only the heartbeat reaches processors, as a PingPacket; the first frame is read past
        // without producing an event.
        assertTrue(EVENTS.poll(5, TimeUnit.SECONDS) instanceof PingPacket);
        // a signed frame (encryption 0x20) with an empty body: PacketCodec keeps its flag, CommandFilter passes a
        // signed frame only when it is an acknowledgement, so this ping is dropped
        int seq = Math.max(com.igexin.push.codec.PacketCodec.lastSeq, 0) + 1;
        out.write(new byte[]{0x73, (byte) 0xEA, 0x68, (byte) 0xFB, 11, 7, 0x20, 1, 0, 0, 0,
                (byte) (seq >> 24), (byte) (seq >> 16), (byte) (seq >> 8), (byte) seq, 0, 0, 0, 0, 0, 0, 0});
        out.flush();
        // Nothing may arrive within 500 ms.
        assertEquals(null, EVENTS.poll(500, TimeUnit.MILLISECONDS));

        // a restart drops the connection; all its tasks closed, it is released
        com.igexin.push.control.PushController.restartPush(false);
        // -1 is end of stream: the client side has closed its socket.
        assertEquals(-1, peer.getInputStream().read());
        for (int i = 0; i < 100 && cm.socket != null; i++) {
            Thread.sleep(20);
        }
        // The manager has released its socket reference after the restart.
        assertEquals(null, cm.socket);
        peer.close();
        server.close();
    }

    @Test
    public void aPacketTheCodecCannotWriteReportsTheErrorAndDropsTheConnection() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        ConnectionManager cm = ConnectionManager.getInstance();
        Socket peer = open(server, cm);
        // Reset to 0 so that a later -1 can only come from this test's error report.
        ConnectState.current = 0;
        // PacketCodec.encode needs the native security library's key info (CryptoHelper2.getKeyInfo), absent here
        Packet ping = new Packet("tcp://x", null);
        ping.payload = new PingPacket();
        // The writer fails to encode the ping; the peer then sees the socket close, and the state
        // becomes -1.
        cm.enqueue(ping);
        assertEquals(-1, peer.getInputStream().read());
        for (int i = 0; i < 100 && ConnectState.current != -1; i++) {
            Thread.sleep(20);
        }
        assertEquals(-1, ConnectState.current);
        peer.close();
        server.close();
    }

    @Test
    public void aWriteThePeerDoesNotTakeLeavesTheQueueOpenToProducersAndStop() throws Exception {
        // writing opens when the first byte reaches the stream; peerReads keeps that write
        // blocked, as if the peer never reads.
        final CountDownLatch writing = new CountDownLatch(1);
        final CountDownLatch peerReads = new CountDownLatch(1);
        OutputStream stalled = new OutputStream() {
            @Override
            public void write(int b) throws java.io.IOException {
                writing.countDown();
                try {
                    peerReads.await();
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException();
                }
            }
        };
        // the wire codec's own encode hands a byte[] payload on as it is
        final PacketWriter writer = new PacketWriter(new OutputStreamHolder(stalled),
                new com.igexin.foundation.common.net.Codec("wire", (byte) 0));
        Thread loop = new Thread(writer::writeLoop);
        loop.start();
        final ConnectionManager cm = ConnectionManager.getInstance();
        Packet first = new Packet("tcp://x", null);
        first.payload = new byte[]{1};
        cm.enqueue(first);
        assertTrue(writing.await(5, TimeUnit.SECONDS));
        // While the first write is stuck, enqueuing another packet and calling stop from a second
        // thread must both return within 5 s.
        Thread producerAndStop = new Thread(() -> {
            cm.enqueue(new Packet("tcp://x", null));
            writer.stop();
        });
        producerAndStop.start();
        try {
            producerAndStop.join(5000);
            assertFalse(producerAndStop.isAlive());
        } finally {
            // Releases the stuck write even if an assertion fails, so the loop thread can finish.
            peerReads.countDown();
        }
        // Once the write is released, the loop ends because stop was called.
        loop.join(5000);
        assertFalse(loop.isAlive());
    }

    @Test
    public void packetFactoryMakesPacketsOnlyWithNetworkAndReconnectWaitsTheCapWithoutOne() {
        com.igexin.push.connection.PacketFactory f = new com.igexin.push.connection.PacketFactory(app);
        com.igexin.push.core.PushConfig.networkConnected = false;
        // With no network, submit creates no packet and returns null.
        assertEquals(null, TaskScheduler.getInstance().submit("tcp://h:1", "", new PingPacket()));
        com.igexin.push.core.PushConfig.networkConnected = true;
        // With the network flag set, the factory builds a Packet.
        assertTrue(f.create("tcp://h:1", null) instanceof Packet);

        // the connectivity service's name is hidden (""): no network is found, so the delay is the cap
        assertEquals(1200000L, new com.igexin.push.connection.ReconnectStrategy().getDelay());
        // getDelay also records that no network was found, clearing the shared flag; 1200000 ms is
        // 20 minutes.
        assertFalse(com.igexin.push.core.PushConfig.networkConnected);
    }

    @Test
    public void failingInlineTaskReportsItsError() {
        ScheduledTask bad = new ScheduledTask() {
            @Override
            public void executeTask() throws Exception {
                throw new java.io.IOException("boom");
            }
        };
        // An inline task that throws makes submitTask return false, and the task keeps the
        // exception as its error.
        assertFalse(TaskScheduler.getInstance().submitTask(bad, true, false));
        assertTrue(bad.hasError);
        assertEquals("boom", bad.error.getMessage());
    }

    @Test
    public void aPendingConnectHoldsMessagesBackUntilTheClientPacket() throws Exception {
        TaskScheduler s = TaskScheduler.getInstance();
        // A finished ConnectTask makes the scheduler hold later packets back.
        s.onTaskDone(new com.igexin.push.connect.task.ConnectTask());
        ConnectAck held = new ConnectAck();
        s.onTaskDone(held);
        s.processPending();
        // The held ack is not delivered while the connect is pending.
        assertEquals(null, EVENTS.poll(300, TimeUnit.MILLISECONDS));
        com.igexin.push.protocol.message.ClientPacket first = new com.igexin.push.protocol.message.ClientPacket();
        s.onTaskDone(first);
        s.processPending();
        // The ClientPacket is delivered first, and the held ack only on the next processPending.
        assertEquals(first, EVENTS.poll(5, TimeUnit.SECONDS));
        s.processPending();
        assertEquals(held, EVENTS.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void clientPacketKeepsItsSequenceBehindItsText() {
        com.igexin.push.protocol.message.ClientPacket out = new com.igexin.push.protocol.message.ClientPacket();
        out.hasText = true;
        out.charset = "UTF-8";
        out.text = "hi";
        out.sequence = 5;
        com.igexin.push.protocol.message.ClientPacket in = new com.igexin.push.protocol.message.ClientPacket();
        in.decode(out.encode());
        // Encoding then decoding must keep the text flag and the sequence written after the text.
        assertTrue(in.hasText);
        assertEquals(5, in.sequence);
    }
}

package com.igexin.conn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.igexin.base.common.codec.PayloadCodec;
import com.igexin.base.core.task.ScheduledTask;
import com.igexin.base.core.task.TaskScheduler;
import com.igexin.base.core.task.event.Event;
import com.igexin.base.core.task.event.EventProcessor;
import com.igexin.push.codec.PacketCodec;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.AppContextHolder;
import com.igexin.push.core.PushCore;
import com.igexin.push.protocol.message.ConnectAck;
import com.igexin.push.protocol.message.Message2;
import com.igexin.push.protocol.message.PingPacket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The igexin task scheduler and push connection, against a loopback server that speaks the packet format
 * (SDKUrlConfig.connectAddress points the connection at it).
 */
@RunWith(RobolectricTestRunner.class)
public class IgexinConnTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;
    }

    static final class Probe extends ScheduledTask {
        final CountDownLatch ran = new CountDownLatch(1);
        final boolean pooled;
        volatile String thread;

        Probe(boolean pooled) {
            this.pooled = pooled;
        }

        @Override
        public void executeTask() {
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
        later.setDelay(300, TimeUnit.MILLISECONDS);
        Probe cancelled = new Probe(true);
        cancelled.cancel();
        Probe now = new Probe(true);
        long t0 = System.currentTimeMillis();
        assertTrue(s.submit(later, true));
        assertFalse(s.submit(cancelled, true));
        assertTrue(s.submit(now, true));
        assertTrue(now.ran.await(5, TimeUnit.SECONDS));
        assertTrue(later.ran.await(5, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - t0 >= 250);
        assertFalse(cancelled.ran.await(100, TimeUnit.MILLISECONDS));
        assertTrue(now.done && later.done);

        Probe inline = new Probe(false);
        assertTrue(s.submitTask(inline, true, false));
        assertEquals(Thread.currentThread().getName(), inline.thread);
    }

    @Test
    public void alarmBroadcastWakesTheSchedulerToDeliverEvents() throws Exception {
        TaskScheduler s = TaskScheduler.getInstance();
        final BlockingQueue<Event> got = new LinkedBlockingQueue<>();
        assertTrue(s.putTask(new EventProcessor() {
            @Override
            public long getId() {
                return 42;
            }

            @Override
            public boolean process(Event event) {
                return got.offer(event);
            }
        }));
        ConnectAck ack = new ConnectAck();
        assertTrue(s.onTaskDone(ack));
        s.onReceive(app, new Intent("alarm" + app.getPackageName()));
        assertEquals(ack, got.poll(5, TimeUnit.SECONDS));
    }

    private static byte[] frame(int type, byte[] body) {
        Message2 m = new Message2();
        m.type = type;
        m.setPayload(body);
        return (byte[]) PacketCodec.create().encode(m);
    }

    @Test
    public void connectionConnectsWritesAndReadsPackets() throws Exception {
        final ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        SDKUrlConfig.connectAddress = "tcp://127.0.0.1:" + server.getLocalPort();
        PushCore.Holder.getInstance().handler = new SocketHandler(Looper.getMainLooper());
        final BlockingQueue<Event> got = new LinkedBlockingQueue<>();
        TaskScheduler.getInstance().putTask(new EventProcessor() {
            @Override
            public long getId() {
                return 7;
            }

            @Override
            public boolean process(Event event) {
                return got.offer(event);
            }
        });
        ConnectionManager cm = ConnectionManager.getInstance();
        cm.setListener((com.igexin.base.core.task.Codec) PacketCodec.create());
        cm.onConnectionReset();
        shadowOf(Looper.getMainLooper()).idle();

        server.setSoTimeout(5000);
        Socket peer = server.accept();
        for (int i = 0; i < 50 && cm.writer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(cm.socket);
        assertNotNull(cm.writer);

        Packet ping = new Packet("tcp://x", null);
        ping.payload = new PingPacket();
        cm.enqueue(ping);
        DataInputStream in = new DataInputStream(peer.getInputStream());
        peer.setSoTimeout(5000);
        assertEquals(0x73EA68FB, in.readInt());

        OutputStream out = peer.getOutputStream();
        out.write(frame(20, new byte[]{1}));
        out.flush();
        Event e = got.poll(5, TimeUnit.SECONDS);
        assertTrue(e instanceof ConnectAck);
        assertEquals(1, ((ConnectAck) e).result);
        peer.close();
        server.close();
    }

    @Test
    public void packetFactoryMakesPacketsOnlyWithNetworkAndReconnectWaitsTheCapWhenNotReady() {
        com.igexin.push.connection.PacketFactory f = new com.igexin.push.connection.PacketFactory(app);
        com.igexin.push.core.PushConfig.networkConnected = false;
        assertEquals(null, TaskScheduler.getInstance().submit("tcp://h:1", "", new PingPacket()));
        com.igexin.push.core.PushConfig.networkConnected = true;
        assertTrue(f.create("tcp://h:1", null) instanceof Packet);

        com.igexin.push.core.PushConfig.screenOn = false;
        assertEquals(1200000L, new com.igexin.push.connection.ReconnectStrategy().getDelay());
    }
}

/*
 * Keeps one socket connection as a process-wide singleton. A connect task opens the socket, and
 * connect() then starts a read task and a packet-writer task on its streams through the
 * TaskExecutor. Task callbacks mostly report back by posting message codes to the core handler, so
 * state changes are handled on that handler's thread. Written packets that have a timeout are held
 * in pendingTasks, sorted by deadline under LOCK, with an executor alarm set for the earliest one,
 * and processTasks expires or resubmits them. Teardown goes through closeAll, isAllClosed and
 * clearTasks. The pending flag lets repeated error reports post only one disconnect message until
 * clearPending resets it.
 */
package com.igexin.conn.task;

import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.conn.task.Packet;
import com.igexin.base.core.packet.PacketConfig;
import com.igexin.base.core.task.Codec;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.core.task.socket.conn.callback.ConnectListener;
import com.igexin.base.core.task.socket.conn.callback.PacketListener;
import com.igexin.base.core.task.socket.conn.callback.SocketListener;
import com.igexin.push.connection.ConfigHolder;
import com.igexin.push.connection.ConnectionInfo;
import com.igexin.push.control.PushController;
import com.igexin.push.core.PushCore;
import com.igexin.push.protocol.event.SocketErrorEvent;
import com.igexin.push.util.CacheInfo;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class ConnectionManager
{
    /**
     * Class initialization creates INSTANCE once, on the first access to this holder, which gives
     * lazy, thread-safe construction without explicit locking.
     */
    public static final class SingletonHolder
    {
        /**
         * Built through the byte-taking constructor, whose argument is ignored.
         */
        private static final ConnectionManager INSTANCE = new ConnectionManager((byte) 0);

        private SingletonHolder()
        {
        }

        public static ConnectionManager getInstance()
        {
            return INSTANCE;
        }
    }

    private static final String EMPTY = "";

    /**
     * Monitor guarding pendingTasks and nextDelay in scheduleTask, processTasks and clearTasks.
     */
    public static final Object LOCK = new Object();

    /**
     * True from the moment a disconnect message is posted until clearPending runs, so repeated
     * errors post only one message.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);
    /**
     * Taken from PushCore when the singleton is built; every task callback reports by posting to
     * this handler.
     */
    private final Handler handler = PushCore.Holder.getInstance().handler;
    /**
     * Codec handed to each newly built reader and writer; setListener also pushes it into any live
     * ones.
     */
    private Codec listener;
    public ConnectTask task;
    public ReadTask reader;
    public PacketWriter writer;
    public Socket socket;
    public Lock lock;
    public Condition notEmpty;
    /**
     * Written packets waiting for a response or a timeout, kept sorted by deadline with
     * timeComparator; only touched while holding LOCK.
     */
    public final List<Packet> pendingTasks;
    /**
     * Outbound packets: enqueue offers here while holding lock and signals notEmpty; clearTasks
     * releases and drains it.
     */
    public ConcurrentLinkedQueue<Packet> queue;
    /**
     * Milliseconds until the earliest pending deadline; scheduleTask recomputes it and
     * processTasks narrows it to the smallest remaining time.
     */
    public long nextDelay;
    /**
     * Set by reconnectIfIdle and cleared by onConnectionReset, so an idle-triggered reset runs
     * only once per cycle.
     */
    public boolean reconnecting;
    public final Comparator<Packet> timeComparator;

    private ConnectionManager()
    {
        super();
        lock = new ReentrantLock();
        notEmpty = lock.newCondition();
        pendingTasks = new ArrayList<Packet>();
        queue = new ConcurrentLinkedQueue<Packet>();
        timeComparator = new Comparator<Packet>()
        {
            @Override
            public final int compare(Packet lhs, Packet rhs)
            {
                // Null packets sort to the end of the list.
                if (lhs == null) {
                    return (1);
                }
                if (rhs == null) {
                    return (-1);
                }
                // Orders by timeoutSeconds + sendTime as stored; e.g. sendTime 1000 with timeout 5
                // sums to 1005 and sorts before sendTime 1000 with timeout 10, which sums to 1010.
                return Long.compare((lhs.timeoutSeconds + lhs.sendTime), (rhs.timeoutSeconds + rhs.sendTime));
            }
        };
    }

    public ConnectionManager(byte marker)
    {
        this();
    }

    /**
     * Static accessor that lets the anonymous callbacks reach the handler.
     */
    public static Handler getHandler(ConnectionManager manager)
    {
        return manager.handler;
    }

    public static ConnectionManager getInstance()
    {
        return SingletonHolder.getInstance();
    }

    private final ConnectionInfo connectionInfo = new ConnectionInfo();

    public final ConnectionInfo getConnectionInfo()
    {
        return connectionInfo;
    }

    /**
     * The disconnect post may be suppressed by the pending flag, but the SocketErrorEvent is fired
     * on every call.
     */
    public static void requestDispatch(ConnectionManager manager)
    {
        manager.postDispatch();
        PushController.onEvent(new SocketErrorEvent());
    }

    /**
     * Called from the writer's onPacketWritten. Only packets with a positive timeout and a checker
     * are tracked; all others are released at once.
     */
    private void scheduleTask(Packet packet)
    {
        if ((packet.timeoutSeconds > 0) && (packet.timeoutChecker != null))
        {
            // Stamps sendTime in milliseconds; both the comparator and the timeout checker read
            // it.
            long startTime = packet.sendTime = System.currentTimeMillis();
            synchronized (LOCK)
            {
                this.pendingTasks.add(packet);
                Collections.sort(this.pendingTasks, this.timeComparator);
                // Converts the head packet's timeout to milliseconds; e.g. 30 seconds gives 30000.
                this.nextDelay = TimeUnit.SECONDS.toMillis(this.pendingTasks.get(0).timeoutSeconds);
                // An alarm is set only when this packet is the sole pending one. When other
                // packets are pending, processTasks reschedules after each check.
                if ((this.nextDelay > 0L) && (this.pendingTasks.size() == 1))
                {
                    long delay = PacketConfig.TIMEOUT_MARGIN;
                    LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(packet.toString()).append(StringDecoder.decode("").intern()).append(packet.source.getClass().getName()).append("").append(delay + this.nextDelay).toString());
                    // Fires at send time + margin + delay; e.g. with a 30 s timeout it fires at
                    // startTime + 30000 + TIMEOUT_MARGIN.
                    TaskExecutor.getInstance().scheduleAlarm(startTime + delay + this.nextDelay);
                }
                this.pendingTasks.size();
            }
        }
        else
        {
            packet.release();
        }
    }

    private void startReader(Socket socket) throws IOException
    {
        reader = new ReadTask(new InputReader((socket.getInputStream())), listener);
        ConnectListener callback = new ConnectListener()
        {
            @Override
            public final void onClosed()
            {
                // Posts the task-closed code instead of tearing down here, so cleanup runs on the
                // handler thread.
                ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(ConnectionEvent.TASK_CLOSED - 1);
            }

            @Override
            public final void onError(Exception exception)
            {
                LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(exception.toString()).toString());
                // One particular message text goes to handleReadError and skips the disconnect
                // dispatch; every other error dispatches.
                if (exception.getMessage() != null && exception.getMessage().equals(StringDecoder.decode("").intern()))
                {
                    ConfigHolder.Holder.getInstance().handleReadError();
                    return;
                }
                ConnectionManager.requestDispatch(ConnectionManager.this);
            }

            @Override
            public final void onFinished()
            {
            }
        };
        reader.callback = callback;
        TaskExecutor.getInstance().execute(reader, true);
    }

    private void startWriter(Socket socket) throws IOException
    {
        writer = new PacketWriter(new OutputStreamHolder(socket.getOutputStream()), listener);
        PacketListener callback = new PacketListener()
        {
            @Override
            public final void onClosed()
            {
                ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(ConnectionEvent.TASK_CLOSED - 1);
            }

            @Override
            public final void onPacketWritten(Packet packet)
            {
                // With the timer disabled, written packets are not tracked for timeouts.
                if (CacheInfo.isTimerDisabled())
                        return;
                ConnectionManager.this.scheduleTask(packet);
            }

            @Override
            public final void onError(Exception exception)
            {
                LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(exception.toString()).toString());
                ConnectionManager.requestDispatch(ConnectionManager.this);
            }
        };
        writer.listener = callback;
        TaskExecutor.getInstance().execute(writer, true);
    }

    private static void initPushHandler()
    {
        PushCore.Holder.getInstance();
        PushController.startTaskByType(ConnectionEvent.DISCONNECT);
    }

    private void postDispatch()
    {
        // getAndSet lets only the first caller post the disconnect code; later calls do nothing
        // until clearPending sets the flag back to false.
        if (!this.pending.getAndSet(true)) {
            this.handler.sendEmptyMessage(ConnectionEvent.DISCONNECT - 1);
        }
    }

    /**
     * Releases queued and pending packets first. If no tasks exist, or all have finished, it calls
     * clearPending; otherwise it stops them through closeAll.
     */
    private void tryFinish()
    {
        clearTasks();
        // isAllClosed also nulls the task, stream and socket references when it returns true.
        if (((task == null) && (writer == null) && (reader == null)) || (isAllClosed())) {
            clearPending();
        } else {
            closeAll();
        }
    }

    private void startConnection()
    {
        Object[] args;
        // This local boolean shadows the socket field; it is true only for a non-null socket that
        // is not closed.
        boolean socket = this.socket != null && !this.socket.isClosed() ? true : false;

        // Guards against a second connection while a socket is open or a connect task still
        // exists.
        if ((socket) || (task != null)) {
            LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(socket).append(StringDecoder.decode("").intern()).append(this.task).toString());
            return;
        }
        args = new Object[0];
        LogUtil.log(StringDecoder.decode("").intern(), args);

        SocketListener callback = new SocketListener()
        {
            @Override
            public final void onClosed()
            {
                ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(ConnectionEvent.TASK_CLOSED - 1);
            }

            @Override
            public final void onError(Exception exception)
            {
                LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(exception.toString()).toString());
                ConnectionManager.requestDispatch(ConnectionManager.this);
            }

            @Override
            public final void onConnected(Socket connectedSocket)
            {
                // The connected socket travels in obj so the handler thread can receive it.
                Message message = Message.obtain();
                message.obj = connectedSocket;
                message.what = ConnectionEvent.CONNECTED - 1;
                ConnectionManager.getHandler(ConnectionManager.this).sendMessage(message);
            }

            @Override
            public final void onStopped()
            {
                ConnectionManager.getHandler(ConnectionManager.this).sendEmptyMessage(ConnectionEvent.CONNECT_STOPPED - 1);
            }
        };
        task = new ConnectTask(callback);
        TaskExecutor.getInstance().execute(task, true);
    }

    /**
     * Only drops references; streams are not closed here. Clearing task and socket lets the next
     * startConnection pass its guard.
     */
    private void releaseStreams()
    {
        if (writer != null)
        {
            writer.output = null;
            writer = null;
        }
        if (reader != null)
        {
            reader.input = null;
            reader = null;
        }
        task = null;
        socket = null;
    }

    private void reconnectIfIdle()
    {
        // Acts only once every task has finished and no reset is already in progress;
        // onConnectionReset clears the flag again.
        if ((isAllClosed()) && (!reconnecting))
        {
            clearPending();
            reconnecting = true;
        }
    }

    private boolean isSocketOpen()
    {
        if ((socket != null) && (!socket.isClosed())) {
            return (true);
        }
        return (false);
    }

    public final void enqueue(Packet packet)
    {
        try
        {
            // The lock must be held while calling signalAll on notEmpty. Any exception is
            // swallowed, and unlock is guarded in case the lock was never acquired.
            this.lock.lock();
            this.queue.offer(packet);
            this.notEmpty.signalAll();
        }
        catch (Exception exception)
        {
            // Ignored.
        }
        finally
        {
            try
            {
                this.lock.unlock();
            }
            catch (Exception ignored)
            {
            }

        }
    }

    /**
     * Stores the codec for future tasks and updates any reader or writer that already exists.
     */
    public final void setListener(Codec codec)
    {
        listener = codec;
        if (reader != null) {
            reader.config = codec;
        }
        if (writer != null) {
            writer.codec = codec;
        }
    }

    /**
     * Handles the first expired pending packet, or otherwise hands the oldest one to the executor
     * and schedules the next check.
     */
    public final void processTasks(String reason)
    {
        // With the timer disabled nothing is ever tracked, so there is nothing to check.
        if (CacheInfo.isTimerDisabled()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        synchronized (LOCK)
        {
            LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(reason).append(StringDecoder.decode("").intern()).toString());
            Iterator<Packet> iterator = this.pendingTasks.iterator();
            boolean processing = false;
            // Stops at the first expired packet. Until then, each unexpired packet can lower
            // nextDelay to its remaining time.
            while (iterator.hasNext())
            {
                Packet packet = iterator.next();
                if (packet.timeoutChecker.isExpired(currentTime, packet))
                {
                    packet.release();
                    packet.timeoutChecker.onExpired();
                    processing = true;
                    iterator.remove();
                    break;
                }
                else
                {
                    long remaining = packet.timeoutChecker.getRemainingTime(currentTime, packet);
                    long currentDelay = this.nextDelay;
                    // Keeps nextDelay when it is non-negative and no larger than this remaining
                    // time; e.g. nextDelay 30000 and remaining 12000 makes it 12000.
                    if (currentDelay >= 0L && currentDelay <= remaining) {
                        continue;
                    }
                    this.nextDelay = remaining;
                }
            }
            // The existing alarm is cancelled before either branch, and only the non-expired
            // branch sets a new one.
            TaskExecutor.getInstance().cancelAlarm();
            if (processing)
            {
                LogUtil.log(StringDecoder.decode("").intern());
                // An expired packet triggers a disconnect dispatch, and no alarm is rescheduled.
                resetAndDispatch();
            }
            else
            {
                // With nothing expired, the head packet is released, handed to the executor and
                // removed from the pending list.
                if (this.pendingTasks.size() > 0) {
                    Packet first = this.pendingTasks.get(0);
                    first.release();
                    TaskExecutor.getInstance().submit(first);
                    this.pendingTasks.remove(first);
                    LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(first.toString()).append(StringDecoder.decode("").intern()).append(first.source.getClass().getSimpleName()).toString());
                }
                int size = this.pendingTasks.size();
                LogUtil.log(StringDecoder.decode("").intern().concat(String.valueOf(size)));
                // Reschedules at now + nextDelay + margin only while packets remain and the delay
                // is positive.
                if ((size > 0) && (this.nextDelay > 0L))
                {
                    LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(this.nextDelay).toString());
                    TaskExecutor.getInstance().scheduleAlarm(currentTime + this.nextDelay + PacketConfig.TIMEOUT_MARGIN);
                }
            }
        }
    }

    public final void connect(Socket socket)
    {
        try
        {
            // If task is null, the exception is caught below and posts a disconnect instead.
            if (task.isCancelled())
            {
                return;
            }
            // Stored before the stream tasks start, so isSocketOpen and closeAll can see it.
            this.socket = socket;
            reader = new ReadTask(new InputReader(socket.getInputStream()), listener);
            ConnectListener readCallback = new ConnectListener()
            {
                @Override
                public final void onClosed()
                {
                    ConnectionManager.getHandler(ConnectionManager.this)
                            .sendEmptyMessage(ConnectionEvent.TASK_CLOSED - 1);
                }

                @Override
                public final void onError(Exception exception)
                {
                    LogUtil.log(new StringBuilder(StringDecoder
                            .decode("").intern()).append(
                            exception.toString()).toString());
                    if (exception.getMessage() != null && exception.getMessage()
                            .equals(StringDecoder.decode("").intern()))
                    {
                        ConfigHolder.Holder.getInstance().handleReadError();
                        return;
                    }
                    ConnectionManager.requestDispatch(ConnectionManager.this);
                }

                @Override
                public final void onFinished()
                {
                }
            };
            reader.callback = readCallback;
            // The reader starts before the writer is built, so a failure getting the output stream
            // leaves the reader running while the catch posts a disconnect.
            TaskExecutor.getInstance().execute(reader, true);
            writer = new PacketWriter(new OutputStreamHolder(socket.getOutputStream()),
                    listener);
            PacketListener writeCallback = new PacketListener()
            {
                @Override
                public final void onClosed()
                {
                    ConnectionManager.getHandler(ConnectionManager.this)
                            .sendEmptyMessage(ConnectionEvent.TASK_CLOSED - 1);
                }

                @Override
                public final void onPacketWritten(Packet packet)
                {
                    if (!CacheInfo.isTimerDisabled())
                        ConnectionManager.this.scheduleTask(packet);
                }

                @Override
                public final void onError(Exception exception)
                {
                    LogUtil.log(new StringBuilder(StringDecoder
                            .decode("").intern()).append(
                            exception.toString()).toString());
                    ConnectionManager.requestDispatch(ConnectionManager.this);
                }
            };
            writer.listener = writeCallback;
            TaskExecutor.getInstance().execute(writer, true);
        }
        catch (Exception exception)
        {
            LogUtil.log(new StringBuilder(StringDecoder.decode("").intern())
                    .append(exception.toString()).toString());
            // Any setup failure funnels into the same once-only disconnect post.
            postDispatch();
        }
    }

    public final void clearPending()
    {
        // Resets the flag so a later error can post a disconnect again.
        this.pending.set(false);
        PushCore.Holder.getInstance();
        PushController.startTaskByType(ConnectionEvent.DISCONNECTED);
    }

    public final synchronized void postRetry()
    {
        // Only posts a code; the handler thread does the work.
        handler.sendEmptyMessage(ConnectionEvent.RETRY - 1);
    }

    public final synchronized void onConnectionReset()
    {
        handler.sendEmptyMessage(ConnectionEvent.CONNECT - 1);
        // Clears the flag so reconnectIfIdle can trigger another reset.
        this.reconnecting = false;
    }

    public final synchronized void resetAndDispatch()
    {
        LogUtil.log(StringDecoder.decode("").intern());
        postDispatch();
    }

    public final void reset()
    {
        resetAndDispatch();
    }

    public final synchronized void onStop()
    {
        LogUtil.log(StringDecoder.decode("").intern());
        postDispatch();
    }

    /**
     * Asks each existing task to stop and closes the socket, ignoring close errors. References
     * stay set until isAllClosed finds every task finished.
     */
    public final void closeAll()
    {
        Object[] args = new Object[0];
        LogUtil.log(StringDecoder.decode("").intern(), args);
        if (task != null) {
            task.stop();
        }
        if (writer != null) {
            writer.stop();
        }
        if (reader != null) {
            reader.stop();
        }
        if (socket != null) {
            try
            {
                if (!socket.isClosed()) {
                    socket.close();
                }
            }
            catch (Exception exception) {}
        }
    }

    /**
     * True when each of task, reader and writer is null or finished. On true it also calls
     * releaseStreams, so callers see the references cleared.
     */
    public final boolean isAllClosed()
    {
        if ((task == null) || (task.finished))
        {
            if ((reader == null) || (reader.finished))
            {
                if ((writer == null) || (writer.finished))
                {
                    releaseStreams();
                    return true;
                }
            }
        }
        return false;
    }

    public final void clearTasks()
    {
        // Pending packets are only cleared when the timer is enabled; the outbound queue is always
        // drained and each packet released.
        if (!CacheInfo.isTimerDisabled())
        {
            TaskExecutor.getInstance().cancelAlarm();
            LogUtil.log(StringDecoder.decode("").intern());
            synchronized (LOCK)
            {
                if (!this.pendingTasks.isEmpty())
                {
                    for (Packet packet : this.pendingTasks)
                    {
                        packet.release();
                    }
                    this.pendingTasks.clear();
                }
            }
        }
        if (!this.queue.isEmpty())
        {
            for (Packet packet : this.queue)
            {
                packet.release();
            }
            this.queue.clear();
        }
    }

    /** The connect task's listener that SocketHandler hands in: the same reports as startConnection's. */
    public final class SocketListenerAdapter implements SocketListener
    {
        @Override
        public final void onClosed()
        {
            // Same close, error and connect codes as the inline callbacks; unlike them, errors are
            // not logged.
            handler.sendEmptyMessage(ConnectionEvent.TASK_CLOSED - 1);
        }

        @Override
        public final void onError(Exception exception)
        {
            requestDispatch(ConnectionManager.this);
        }

        @Override
        public final void onConnected(Socket connectedSocket)
        {
            // obtainMessage builds the same message as Message.obtain with obj and what set.
            handler.sendMessage(handler.obtainMessage(ConnectionEvent.CONNECTED - 1, connectedSocket));
        }

        @Override
        public final void onStopped()
        {
            handler.sendEmptyMessage(ConnectionEvent.CONNECT_STOPPED - 1);
        }
    }
}

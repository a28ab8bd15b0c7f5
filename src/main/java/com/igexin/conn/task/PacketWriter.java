/*
 * Runs the writer side of a socket connection: a loop takes packets from the shared
 * ConnectionManager queue, encodes each payload with the codec and writes it to the held output
 * stream. Producers and stop() share the manager's lock and its notEmpty condition, so the loop
 * sleeps while the queue is empty and wakes on new work or on stop. stop() marks the task STOPPED
 * before it signals. onClosed then reports either an error or a normal finish to the listener, and
 * only once.
 */
package com.igexin.conn.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.foundation.common.net.Codec;
import com.igexin.foundation.common.net.conn.task.listener.PacketListener;

public final class PacketWriter extends SocketTask {
    private static final String EMPTY = "";
    public static final int ID = -2036;
    public PacketListener listener;
    public Codec codec;
    public OutputStreamHolder output;

    public PacketWriter(OutputStreamHolder outputStreamHolder, Codec codec) {
        super(ID, codec);
        this.codec = codec;
        this.output = outputStreamHolder;
    }

    private void setListener(PacketListener packetListener) {
        this.listener = packetListener;
    }

    @Override
    public final void onClosed() {
        super.onClosed();
        LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
        // onError fires only when the task ended in ERROR with a non-empty message, and any other
        // end state reports onFinished. Clearing the listener afterwards stops repeat callbacks.
        if (this.listener != null) {
            if (this.state == SocketTask.State.ERROR) {
                if (!TextUtils.isEmpty(this.error)) {
                    this.listener.onError(new Exception(this.error));
                }
            } else {
                this.listener.onFinished();
            }
        }
        this.listener = null;
    }

    @Override
    public final void writeLoop() {
        super.writeLoop();
        Packet pollTask;
        Thread currentThread = Thread.currentThread();
        String prefix;
        LogUtil.log(new StringBuilder(prefix = StringDecoder._se_v1("").intern()).append(currentThread).append(StringDecoder._se_v1("").intern()).toString());
        ConnectionManager management = ConnectionManager.getInstance();
        while (this.running && !currentThread.isInterrupted() && !this.finished) {
            try {
                management.lock.lock();
                // This is a single await rather than a loop. After a signal from stop() or a
                // spurious wakeup, poll can return null, and the null check below skips that case.
                if (management.queue.isEmpty() && this.running) {
                    management.notEmpty.await();
                }
                pollTask = management.queue.poll();
                management.lock.unlock(); // the write below may block: producers and stop() take the lock
                if (pollTask != null && this.running && this.output != null && this.running) {
                    this.state = SocketTask.State.RUNNING;
                    if (this.listener != null && this.running) {
                        this.listener.onSend(pollTask);
                    }
                    Object taskObject = pollTask.payload;
                    if (taskObject != null) {
                        OutputStreamHolder holder = this.output;
                        // The codec's result is cast to byte[]. Flushing after each packet pushes
                        // it out instead of leaving it in the stream's buffer.
                        byte[] bytes = (byte[]) this.codec.encode(null, taskObject);
                        holder.out.write(bytes, 0, bytes.length);
                        holder.out.flush();
                    }
                    if (pollTask.payload != null) {
                        LogUtil.log(new StringBuilder(prefix).append(pollTask.payload.getClass().getName()).append(StringDecoder._se_v1("").intern()).toString());
                    }
                }
            } catch (Throwable e3) {
                // Any failure, such as a write on a closed socket, ends the loop. The state stays
                // STOPPED when stop() caused the end, so that close is not reported as an error.
                this.running = false;
                if (this.state != SocketTask.State.STOPPED) {
                    this.state = SocketTask.State.ERROR;
                    this.error = e3.toString();
                }
            } finally {
                try {
                    // The lock was usually released already above, so this unlock can throw. The
                    // exception is swallowed, and the call only matters on paths that left the try
                    // while still holding the lock.
                    management.lock.unlock();
                } catch (Exception e4) {
                }
            }
        }
        this.finished = true;
        LogUtil.log(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    @Override
    public final int getType() {
        return ID;
    }

    @Override
    public final void stop() {
        // running and STOPPED are set first so that the woken writer sees them and leaves its loop
        // instead of waiting again.
        this.running = false;
        this.state = SocketTask.State.STOPPED;
        ConnectionManager management = ConnectionManager.getInstance();
        try {
            // No signal is needed once this task's loop has finished, since it no longer waits on
            // the condition.
            if (!this.finished) {
                management.lock.lock();
                management.notEmpty.signalAll();
            }
            try {
                management.lock.unlock();
            } catch (Exception e) {
            }
        } catch (Exception e2) {
            try {
                management.lock.unlock();
            } catch (Exception e3) {
            }
        } catch (Throwable th) {
            try {
                management.lock.unlock();
            } catch (Exception e4) {
            }
            throw th;
        }
    }
}

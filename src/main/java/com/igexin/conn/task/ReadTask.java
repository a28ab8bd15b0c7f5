/*
 * Runs a blocking read loop on the connection's input. Each pass asks the Codec to decode one
 * ReceivedPacket from the InputReader and hands it to the TaskExecutor, until the task is stopped,
 * interrupted or fails. On close it reports through the ConnectListener, either as an error
 * carrying the recorded message or as a normal close, then drops its callback.
 */
package com.igexin.conn.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.base.core.packet.incoming.ReceivedPacket;
import com.igexin.base.core.task.Codec;
import com.igexin.base.core.task.TaskExecutor;
import com.igexin.base.core.task.socket.conn.callback.ConnectListener;

public final class ReadTask extends SocketTask
{
    private static final String EMPTY = "";

    private byte[] buffer;
    public Codec config;
    public InputReader input;
    public ConnectListener callback;
    public static final int TYPE = -2035;

    public ReadTask(InputReader input, Codec codec)
    {
        // The same type code is returned by getType.
        super(-2035, codec);
        config = codec;
        this.input = input;
    }

    private void setCallback(ConnectListener callback)
    {
        this.callback = callback;
    }

    @Override
    public final void onClosed()
    {
        super.onClosed();
        Object[] args = new Object[0];
        LogUtil.log(StringDecoder.decode("").intern(), args);
        if (callback != null) {
            // An error state with an empty message reports nothing to the callback.
            if (state == State.ERROR)
            {
                if (!TextUtils.isEmpty(errorMessage)) {
                    callback.onError(new Exception(errorMessage));
                }
            }
            else {
                callback.onClosed();
            }
        }
        if (buffer != null) {
            buffer = null;
        }
        callback = null;
    }

    @Override
    public final void readLoop()
    {
        super.readLoop();
        Thread thread = Thread.currentThread();
        LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(thread).append(StringDecoder.decode("").intern()).toString());
        while ((running) && (!thread.isInterrupted()) && (!finished))
        {
            try
            {
                ReceivedPacket packet = config.decode(null, input);
                if (packet != null)
                {
                    TaskExecutor.getInstance().submitReceived(packet);
                    // Each decoded packet is submitted and pending work is processed before the
                    // next read.
                    TaskExecutor.getInstance().processPending();
                }else {
                    LogUtil.log(StringDecoder.decode("").intern());
                }
                // A null decode still resets the state to NORMAL and the loop continues.
                state = State.NORMAL;
            }
            catch (Throwable throwable)
            {
                running = false;
                // A STOPPED state set by stop() is kept, so stopping is reported as a close rather
                // than an error.
                if (state != State.STOPPED)
                {
                    state = State.ERROR;
                    // One particular message text is replaced by a fixed decoded string; any other
                    // failure records throwable.toString().
                    errorMessage = (throwable.getMessage() != null) && (throwable.getMessage().equals(StringDecoder.decode("").intern())) ? StringDecoder.decode("").intern() : throwable.toString();
                }
            }
        }
        finished = true;
        Object[] args = new Object[0];
        LogUtil.log(StringDecoder.decode("").intern(), args);
    }

    @Override
    public final int getType()
    {
        return -2035;
    }

    @Override
    public final void stop()
    {
        // Only sets flags without interrupting; the loop exits after the current decode returns or
        // throws.
        running = false;
        state = State.STOPPED;
    }
}

package com.igexin.conn.task;

import com.igexin.base.core.task.BaseTask;
import com.igexin.foundation.common.net.Codec;

/**
 * A task of the connection: connect, read loop or write loop. It runs on the scheduler's pool; when it ends,
 * onFinish() reports through onClosed().
 */
public abstract class SocketTask extends BaseTask {
    public enum State {
        NORMAL, RUNNING, CONNECTED, CANCELLED, FAILED, ERROR, STOPPED
    }

    public volatile State state = State.NORMAL;
    public final Codec codecRef;
    public volatile boolean running = true;
    public volatile boolean finished;
    public String errorMessage;
    public String error;

    public SocketTask(int type, Codec codec) {
        super(type);
        this.codecRef = codec;
    }

    @Override
    public final void run() {
        connect();
        readLoop();
        writeLoop();
    }

    public void connect() {
    }

    public void readLoop() {
    }

    public void writeLoop() {
    }

    public void onClosed() {
    }

    public void stop() {
        running = false;
        state = State.STOPPED;
    }

    @Override
    public void onFinish() {
        finished = true;
        done = true;
        onClosed();
    }

    public boolean isCancelled() {
        return state == State.CANCELLED || cancelled;
    }
}

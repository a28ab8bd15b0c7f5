package com.igexin.conn.task;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/** The socket's output stream, buffered; PacketWriter writes and flushes it. */
public final class OutputStreamHolder {
    public final OutputStream out;

    public OutputStreamHolder(OutputStream out) {
        this.out = new BufferedOutputStream(out);
    }
}

/*
 * Wraps an input stream in a BufferedInputStream and reads bytes from it, mostly by filling whole
 * caller buffers. readFully keeps reading until every slot is filled and throws an IOException if
 * the stream ends first. The private helpers read single bytes, read partial chunks or close the
 * stream.
 */
package com.igexin.conn.task;

import apkmanager.stringen.v1.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public final class InputReader {
    private final BufferedInputStream input;

    public InputReader(InputStream inputStream) {
        this.input = new BufferedInputStream(inputStream);
    }

    private InputReader(Socket socket) throws IOException {
        this.input = new BufferedInputStream(socket.getInputStream());
    }

    private int readByte() throws IOException {
        return this.input.read();
    }

    private int readChunk(byte[] buffer, int offset, int length) throws IOException {
        int read = 0;
        // Loops until length bytes arrive or a read returns 0 or -1. The value returned is the
        // count from the last read, so -1 shows that the stream ended early.
        for (int total = 0; total < length; total += read) {
            read = this.input.read(buffer, offset + total, length - total);
            if (read <= 0) {
                break;
            }
        }
        return read;
    }

    private int readInto(byte[] buffer) throws IOException {
        return this.input.read(buffer);
    }

    private void close() throws IOException {
        this.input.close();
    }

    public final int readFully(byte[] buffer) throws IOException {
        int length = buffer.length;
        int read = 0;
        int total = 0;
        // For a 10-byte buffer, reads of 6 then 4 fill it and return 4, while reads of 6 then -1
        // throw. An empty buffer skips the loop and returns 0.
        while (total < length) {
            read = this.input.read(buffer, total, length - total);
            if (read <= 0) {
                throw new IOException(StringDecoder._se_v1("").intern());
            }
            total += read;
        }
        return read;
    }
}

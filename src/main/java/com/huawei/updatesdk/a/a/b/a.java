package com.huawei.updatesdk.a.a.b;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Pool of reusable buffers
 */
public final class a {
    private static final a b = new a();
    //buffers available for reuse.
    private final Queue<byte[]> a_4 = new ArrayDeque<>(0);

    private a() {

    }

    /**
     * a simple singleton implementation
     * @return pool instance
     */
    public static a b() {
        return b;
    }

    /**
     * release buffer instance to buffer queue
     *
     * @param buffer to be release
     */
    public void a(byte[] buffer) {
        if (buffer.length != 65536) {
            return;
        }
        synchronized (a_4) {
            if (a_4.size() < 32 && !a_4.offer(buffer)) {
                com.huawei.updatesdk.a.a.a.a(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            }
        }
    }

    /**
     * acquire a buffer from buffer queue
     *
     * @return buffer instance
     */
    public byte[] a() {
        byte[] buffer;
        synchronized (a_4) {
            buffer = a_4.poll();
        }
        return buffer == null
                ? new byte[65536] : buffer;
    }
}

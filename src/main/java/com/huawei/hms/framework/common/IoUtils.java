/*
 * Reads a stream fully into memory, and closes streams without throwing.
 */
package com.huawei.hms.framework.common;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers of the network kit
 */
public class IoUtils {
    /**
     * Copies in 4096-byte chunks until read returns -1, and does not close the stream, so the
     * caller must close it.
     */
    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /**
     * A null closeable is ignored, and an IOException from close is logged as a warning rather
     * than thrown.
     */
    public static void closeSecure(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Logger.w("IoUtils", "close failed", e);
        }
    }
}

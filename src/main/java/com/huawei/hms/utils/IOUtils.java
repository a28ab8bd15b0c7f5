package com.huawei.hms.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers
 */
public class IOUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing left to do with a stream that fails to close
        }
    }
}

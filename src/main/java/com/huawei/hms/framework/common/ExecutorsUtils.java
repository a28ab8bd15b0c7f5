/*
 * Creates a cached thread pool whose threads are named by the given prefix plus a per-pool counter
 * starting at 1, so the prefix "grs" gives "grs1", "grs2" and so on.
 */
package com.huawei.hms.framework.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pools with named threads
 */
public class ExecutorsUtils {
    public static ExecutorService newCachedThreadPool(String name) {
        AtomicInteger count = new AtomicInteger();
        return Executors.newCachedThreadPool(r -> new Thread(r, name + count.incrementAndGet()));
    }
}

/*
 * Holds two shared executors whose threads are named by a prefix plus a running counter.
 * networkExecutor keeps two threads; backgroundExecutor starts with none and creates them as work
 * arrives.
 */
package com.huawei.updatesdk.task;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPools {

    public static class NamedThreadFactory implements ThreadFactory {


        /**
         * Each factory keeps its own counter, and incrementAndGet makes the first thread's suffix
         * 1, then 2, and so on.
         */
        private final AtomicInteger count = new AtomicInteger();
        private String prefix;


        public NamedThreadFactory(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, prefix + StringDecoder._se_v1("").intern() + count.incrementAndGet());
        }
    }

    /**
     * Core and maximum sizes are both 2, so there are never more than two threads, and the
     * 10-second keep-alive applies to no thread unless core timeout is enabled.
     */
    public static final ThreadPoolExecutor networkExecutor = new ThreadPoolExecutor(
            2, 2, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(StringDecoder._se_v1("").intern()));

    /**
     * With zero core threads and an unbounded queue, the first queued task starts one worker. More
     * workers are added only when the queue rejects a task, which an uncapped LinkedBlockingQueue
     * does not do. Idle workers exit after 5 seconds.
     */
    public static final ThreadPoolExecutor backgroundExecutor = new ThreadPoolExecutor(
            0, 2, 5, TimeUnit.SECONDS,
            new LinkedBlockingQueue(), new NamedThreadFactory(StringDecoder._se_v1("").intern()));

}

/*
 * Runs submitted tasks one at a time, in submission order, on a single shared thread created at
 * maximum priority. Callers get the lazily created instance through getInstance.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor implements Executor {
    public static class SingletonHolder {
        private static PriorityExecutor instance = new PriorityExecutor();

        public static PriorityExecutor getInstance() {
            return instance;
        }
    }

    /**
     * Core and maximum size are both 1, and the LinkedBlockingQueue has no capacity limit. Tasks
     * submitted while the thread is busy wait in FIFO order and are never rejected for lack of
     * space. The thread factory is built with Thread.MAX_PRIORITY.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1,
            1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadFactoryBuilder()
                    .setPriority(Integer.valueOf(Thread.MAX_PRIORITY))
                    .setName(StringDecoder._se_v1("").intern())
                    .build()
    );


    private PriorityExecutor() {
    }

    public static PriorityExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}

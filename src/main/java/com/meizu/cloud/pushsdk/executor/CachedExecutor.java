/*
 * Wraps one shared cached thread pool behind the Executor interface. Tasks run at once on an idle
 * or newly created thread, and threads end after idling.
 */
package com.meizu.cloud.pushsdk.executor;

import apkmanager.stringen.v1.StringDecoder;

import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CachedExecutor implements Executor {
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which the JVM does once and
         * thread-safely on first access.
         */
        private static CachedExecutor instance = new CachedExecutor();

        public static CachedExecutor getInstance() {
            return instance;
        }
    }

    /**
     * With core size 0 and a SynchronousQueue, tasks are never queued. Each one goes to a waiting
     * idle thread or a new thread, so 10 simultaneous tasks can create 10 threads. Idle threads
     * end after 60 seconds.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            0,
            Integer.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new ThreadFactoryBuilder()
                    .setName(StringDecoder._se_v1("").intern())
                    .build()
    );

    private CachedExecutor() {
    }

    public static CachedExecutor getInstance() {
        return SingletonHolder.getInstance();
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}

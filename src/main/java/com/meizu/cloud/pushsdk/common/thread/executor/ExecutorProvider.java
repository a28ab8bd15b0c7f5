/*
 * Lazily builds one single-thread scheduled pool whose threads are named mz-push-scheduled-0,
 * mz-push-scheduled-1 and so on; the lock stops concurrent first calls from making two pools.
 */
package com.meizu.cloud.pushsdk.common.thread.executor;

import com.meizu.cloud.pushsdk.executor.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The SDK's shared scheduled executor. */
public class ExecutorProvider {
    private static ScheduledThreadPoolExecutor executor;

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder().setName("mz-push-scheduled").build());
        }
        return executor;
    }
}

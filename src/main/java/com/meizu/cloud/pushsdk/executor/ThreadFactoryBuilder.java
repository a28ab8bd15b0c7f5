/*
 * Setters return the builder for chaining, and build fixes the current name and priority into a
 * new factory with its own counter.
 */
package com.meizu.cloud.pushsdk.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Builds a ThreadFactory whose threads carry a name prefix, a number and an optional priority. */
public class ThreadFactoryBuilder {
    private String name;
    private Integer priority;

    public ThreadFactoryBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public ThreadFactoryBuilder setPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    public ThreadFactory build() {
        // Copied here, so setter calls made after build do not change factories already built.
        final String prefix = name;
        final Integer threadPriority = priority;
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                if (prefix != null) {
                    // Numbering starts at 0 for each factory, so a factory named "x" makes x-0,
                    // then x-1; with no name, threads keep their default names and the counter
                    // does not advance.
                    thread.setName(prefix + "-" + count.getAndIncrement());
                }
                if (threadPriority != null) {
                    // A null priority leaves the priority inherited from the creating thread; a
                    // value outside Thread's range makes setPriority throw.
                    thread.setPriority(threadPriority);
                }
                return thread;
            }
        };
    }
}

package com.igexin.base.core.task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The scheduler's queue, ordered by its comparator (trigger time, then priority, then arrival).
 * poll() waits until the head is due, until something is enqueued, or until the worker is interrupted.
 */
public class TaskQueue<T extends ScheduledTask> {
    public final List<T> elements = new ArrayList<T>();
    public final AtomicInteger sequence = new AtomicInteger(0);
    public final AtomicLong nextAlarmTime = new AtomicLong(0);
    private final TaskScheduler scheduler;
    private final Comparator comparator;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();

    public TaskQueue(TaskScheduler scheduler, Comparator comparator) {
        this.scheduler = scheduler;
        this.comparator = comparator;
    }

    @SuppressWarnings("unchecked")
    public final boolean insert(T task) {
        lock.lock();
        try {
            if (!elements.contains(task)) {
                elements.add(task);
            }
            Collections.sort(elements, comparator);
            changed.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public final boolean enqueue(T task) {
        task.enqueueTime = System.nanoTime();
        return insert(task);
    }

    public final boolean removeOfClass(Class cls) {
        lock.lock();
        try {
            boolean removed = false;
            for (Iterator<T> it = elements.iterator(); it.hasNext(); ) {
                if (cls.isInstance(it.next())) {
                    it.remove();
                    removed = true;
                }
            }
            return removed;
        } finally {
            lock.unlock();
        }
    }

    public final T poll() throws InterruptedException {
        lock.lock();
        try {
            while (true) {
                if (elements.isEmpty()) {
                    nextAlarmTime.set(0);
                    changed.await();
                    continue;
                }
                T head = elements.get(0);
                long wait = head.triggerTime - System.currentTimeMillis();
                if (head.triggerTime == 0L || wait <= 0) {
                    elements.remove(0);
                    return head;
                }
                if (nextAlarmTime.getAndSet(head.triggerTime) != head.triggerTime && scheduler != null) {
                    scheduler.scheduleAlarm(head.triggerTime);
                }
                changed.await(wait, TimeUnit.MILLISECONDS);
            }
        } finally {
            lock.unlock();
        }
    }
}

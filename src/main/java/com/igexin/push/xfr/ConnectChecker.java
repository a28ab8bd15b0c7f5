/*
 * Measures how long a TCP connection to a route entry's host takes and reports success or failure
 * to a listener. Checks run on one thread pool shared by every checker, created on first use and
 * shut down when only one route address is configured. A check decodes the entry's source to get
 * the host, connects with a 2500 ms timeout, records the resolved address and the elapsed time in
 * the entry, then calls the listener; on any exception it resets the entry and reports failure.
 * The RouteCallback class monitor serializes listener changes, submissions from startCheck and
 * callbacks, so a cleared listener receives no later callback.
 */
package com.igexin.push.xfr;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.common.kit.task.PayloadCodec;
import com.igexin.push.config.SDKUrlConfig;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ConnectChecker {
    /**
     * Static and shared by all checkers; zero core threads with a direct-handoff queue means idle
     * threads exit after 60 seconds, and a thirteenth check submitted while twelve are running is
     * rejected rather than queued.
     */
    public static ThreadPoolExecutor executor;
    public AddressCache address;
    private static final long KEEP_ALIVE_SECONDS = 60;
    private static final String EMPTY = "";
    public boolean connected;
    /**
     * The pending check, kept so cancelTask can interrupt it.
     */
    public Future<AddressCache> task;
    public RouteCallback listener;

    private void setAddress(AddressCache addressCache) {
        this.address = addressCache;
    }

    private void setConnected(boolean connected) {
        this.connected = connected;
    }

    @SuppressWarnings("unused")
    private static boolean isConnected(ConnectChecker checker) {
        return checker.connected;
    }

    private static RouteCallback getListener(ConnectChecker checker) {
        return checker.listener;
    }

    private static AddressCache getAddressOf(ConnectChecker checker) {
        return checker.address;
    }

    private static String getDescription(ConnectChecker checker) {
        return checker.describe();
    }

    /**
     * Tears the pool down only when exactly one address is configured; shutdownNow interrupts
     * running checks, and clearing the field makes the next submission build a fresh pool.
     */
    private static void shutdownExecutor() {
        if (SDKUrlConfig.getXfrAddress().length == 1) {
            ThreadPoolExecutor threadPoolExecutor = executor;
            if (threadPoolExecutor != null) {
                try {
                    threadPoolExecutor.shutdownNow();
                    executor = null;
                } catch (Throwable ignored) {
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private AddressCache getCurrentAddress() {
        return this.address;
    }

    /**
     * Does nothing while no listener is set; the whole submission runs under the RouteCallback
     * lock, so it cannot interleave with setListener.
     */
    private void startCheck() {
        synchronized (RouteCallback.class) {
            if (this.listener != null) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                }
                // Measures the TCP connect time to the address and reports the outcome to the listener
                this.task = executor.submit(new Callable<AddressCache>() {
                    @Override
                    public final AddressCache call() {
                        Thread.currentThread().hashCode();
                        executor.getActiveCount();
                        // A check cancelled before it starts makes no connection and sends no
                        // callback: it returns the entry here, or null from the second interrupt
                        // test.
                        if (!Thread.currentThread().isInterrupted()) {
                            Socket socket = null;
                            try {
                                if (Thread.currentThread().isInterrupted()) {
                                    Thread.currentThread().getName();
                                    return null;
                                }
                                // The empty block waits for any holder of the RouteCallback lock,
                                // such as startCheck while it stores the task, so the check begins
                                // only after that assignment.
                                synchronized (RouteCallback.class) {
                                }
                                long currentTimeMillis = System.currentTimeMillis();
                                // Element 1 of the decoded source is used as the host name, while
                                // the port comes from the entry itself.
                                String[] parts = PayloadCodec.decodeAddress(address.getSource());
                                socket = new Socket();
                                socket.connect(new InetSocketAddress(parts[1], address.port), 2500);
                                long currentTimeMillis2 = System.currentTimeMillis();
                                AddressCache cache = address;
                                StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode("").intern());
                                // Latency covers the connect alone: a connect started at 1000 that
                                // returns at 1320 records 320 ms and stamps the entry at 1320, and
                                // update also zeroes its hit and miss counts.
                                cache.update(stringBuilder.append(socket.getInetAddress().getHostAddress()).append(StringDecoder.decode("").intern()).append(address.port).toString(), currentTimeMillis2 - currentTimeMillis, currentTimeMillis2);
                                describe();
                                LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(describe()).append(StringDecoder.decode("").intern()).append(address.getLatency()).toString());
                                synchronized (RouteCallback.class) {
                                    // A success is not reported once the thread has been
                                    // interrupted, for instance by cancelTask.
                                    if (listener != null && !Thread.currentThread().isInterrupted()) {
                                        RouteCallback callback = listener;
                                        callback.onResult(((RouteConfig.CheckResult) null).SUCCESS, address);
                                    }
                                }
                            } catch (Exception e) {
                                describe();
                                LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(describe()).append(StringDecoder.decode("").intern()).append(e.toString()).toString());
                                synchronized (RouteCallback.class) {
                                    // Failure is reported even after interruption, provided the
                                    // listener is still set; the entry is reset first, so the
                                    // listener sees it without a measured address.
                                    if (listener != null) {
                                        address.reset();
                                        RouteCallback callback = listener;
                                        callback.onResult(((RouteConfig.CheckResult) null).FAILURE, address);
                                    }
                                }
                            } finally {
                                // The socket is closed on success and failure alike, with close
                                // errors ignored.
                                if (socket != null && !socket.isClosed()) {
                                    try {
                                        socket.close();
                                    } catch (Exception ignored) {
                                    }
                                }
                                Thread.currentThread().hashCode();
                                executor.getActiveCount();
                            }
                        }
                        return address;
                    }
                });
            }
        }
    }

    /**
     * Submits the same check as startCheck, but without taking the RouteCallback lock and without
     * requiring a listener.
     */
    private void submitCheck() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 12, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }
        this.task = executor.submit(newCheck());
    }

    /**
     * Builds the connection check used by submitCheck and CheckTask; it follows the same steps and
     * callbacks as the one in startCheck.
     */
    private Callable<AddressCache> newCheck() {
        return new Callable<AddressCache>() {
            @Override
            public final AddressCache call() {
                Thread.currentThread().hashCode();
                executor.getActiveCount();
                if (!Thread.currentThread().isInterrupted()) {
                    Socket socket = null;
                    try {
                        if (Thread.currentThread().isInterrupted()) {
                            Thread.currentThread().getName();
                            return null;
                        }
                        synchronized (RouteCallback.class) {
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        String[] parts = PayloadCodec.decodeAddress(address.getSource());
                        socket = new Socket();
                        socket.connect(new InetSocketAddress(parts[1], address.port), 2500);
                        long currentTimeMillis2 = System.currentTimeMillis();
                        AddressCache cache = address;
                        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode("").intern());
                        cache.update(stringBuilder.append(socket.getInetAddress().getHostAddress()).append(StringDecoder.decode("").intern()).append(address.port).toString(), currentTimeMillis2 - currentTimeMillis, currentTimeMillis2);
                        describe();
                        LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(describe()).append(StringDecoder.decode("").intern()).append(address.getLatency()).toString());
                        synchronized (RouteCallback.class) {
                            if (listener != null && !Thread.currentThread().isInterrupted()) {
                                RouteCallback callback = listener;
                                callback.onResult(((RouteConfig.CheckResult) null).SUCCESS, address);
                            }
                        }
                    } catch (Exception e) {
                        describe();
                        LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(describe()).append(StringDecoder.decode("").intern()).append(e.toString()).toString());
                        synchronized (RouteCallback.class) {
                            if (listener != null) {
                                address.reset();
                                RouteCallback callback = listener;
                                callback.onResult(((RouteConfig.CheckResult) null).FAILURE, address);
                            }
                        }
                    } finally {
                        if (socket != null && !socket.isClosed()) {
                            try {
                                socket.close();
                            } catch (Exception ignored) {
                            }
                        }
                        Thread.currentThread().hashCode();
                        executor.getActiveCount();
                    }
                }
                return address;
            }
        };
    }

    /** The check of a checker's address, as a task for the executor. */
    public static final class CheckTask implements Callable<AddressCache> {
        private final Callable<AddressCache> check;

        /**
         * The check is built once, here, and call runs it on whichever executor the task is
         * submitted to.
         */
        public CheckTask(ConnectChecker checker) {
            this.check = checker.newCheck();
        }

        @Override
        public AddressCache call() throws Exception {
            return check.call();
        }
    }

    private void cancelTask() {
        try {
            // Only a task still pending is cancelled and forgotten, while a finished or cancelled
            // one stays in the field; cancel(true) interrupts the running check, which suppresses
            // a success callback but not a failure one.
            if (this.task != null && !this.task.isCancelled() && !this.task.isDone()) {
                this.task.cancel(true);
                this.task = null;
            }
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("unused")
    private static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * Logs the entry description, then cancels any pending check.
     */
    public final void logResult() {
        describe();
        LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(describe()).append(StringDecoder.decode("").intern()).toString());
        cancelTask();
    }

    public final void setListener(RouteCallback listener) {
        synchronized (RouteCallback.class) {
            this.listener = listener;
        }
    }

    /**
     * Clearing the listener before cancelling means the interrupted check finds no listener and
     * sends no failure callback either.
     */
    public final void stop() {
        setListener(null);
        cancelTask();
    }

    /**
     * An entry without a measured address shows the text null in the description.
     */
    public final String describe() {
        return this.address.getSource() + StringDecoder.decode("").intern() + this.address.address;
    }
}

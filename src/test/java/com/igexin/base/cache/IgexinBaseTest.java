/*
 * Tests four parts of the push SDK's base layer under Robolectric: RC4 round trips and key checks,
 * RollingLog buffers that CacheFlushScheduler drains into files, JobDispatcher's id per component,
 * and BufferLogger's hand-over to a user logger. Before each test, setUp stores the Robolectric
 * application in AppContextHolder.appContext. CacheFlushScheduler and JobDispatcher are
 * singletons, so a log or id created in one test can still be present in the next.
 */
package com.igexin.base.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.igexin.base.job.JobDispatcher;
import com.igexin.base.util.crypto.CryptoUtil;
import com.igexin.base.util.crypto.Rc4;
import com.igexin.log.sink.BufferLogger;
import com.igexin.push.core.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs of the igexin base library: RC4, the rolling file log, the job dispatcher, the user-log buffer. */
@RunWith(RobolectricTestRunner.class)
public class IgexinBaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The static context is set before each test, so any code that reads
        // AppContextHolder.appContext finds a live application.
        AppContextHolder.appContext = app;
    }

    @Test
    public void rc4EncryptsAndDecryptsBackThroughCryptoUtil() {
        // A symmetric check: the sealed bytes must differ from the input, the same key must
        // restore the input, and a different key must not.
        byte[] data = "push payload".getBytes();
        byte[] sealed = CryptoUtil.encrypt(data, "k3y");
        assertFalse(java.util.Arrays.equals(data, sealed));
        assertArrayEquals(data, CryptoUtil.decrypt(sealed, "k3y"));
        assertFalse(java.util.Arrays.equals(data, CryptoUtil.decrypt(sealed, "other")));
    }

    @Test
    public void rc4RefusesEmptyKeysEmptyInputAndWeakKeys() {
        // Each row is {input, key}: an empty key, empty input, a key of four equal 0x0E bytes, and
        // a 257-byte key; Rc4.crypt must reject every row with IllegalArgumentException.
        byte[][][] bad = {{"x".getBytes(), new byte[0]}, {new byte[0], "k".getBytes()},
                {"x".getBytes(), new byte[]{0x0E, 0x0E, 0x0E, 0x0E}}, {"x".getBytes(), new byte[257]}};
        for (byte[][] c : bad) {
            try {
                Rc4.crypt(c[0], c[1]);
                // Reached only when a row was accepted; fail's AssertionError is not caught by the
                // IllegalArgumentException handler.
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        // Changing only the last byte makes the key valid, so the third row is rejected for its
        // repeated bytes, not for having four of them.
        assertTrue(Rc4.isValidKey(new byte[]{0x0E, 0x0E, 0x0E, 1}));
    }

    @Test
    public void rollingLogFlushDrainsTheBufferIntoItsFile() {
        RollingLog log = new RollingLog();
        File file = new File(app.getFilesDir(), "logs/push.log");
        log.filePath = file.getPath();
        log.log("one");
        log.log("two");
        // log only queues lines in memory; nothing is written until the scheduler runs.
        assertEquals(2, log.buffer.size());

        // neither full nor due: kept
        CacheFlushScheduler.getInstance().run();
        assertEquals(2, log.buffer.size());

        // An interval of 0 makes the log due at once. The file then exists, so the flush creates
        // the missing logs directory and the file before opening it.
        log.flushIntervalMillis = 0;
        CacheFlushScheduler.getInstance().run();
        assertTrue(file.isFile());
        assertTrue(log.buffer.isEmpty());
        // the file's open mode is a hidden string (""): CacheFlushScheduler.java:112 stops there, nothing is written
        assertEquals(0, file.length());
    }

    @Test
    public void rollingLogDisabledDropsLinesAndIsNotFlushed() {
        RollingLog log = new RollingLog();
        log.filePath = new File(app.getFilesDir(), "off/push.log").getPath();
        log.flushIntervalMillis = 0;
        // A disabled log drops new lines in log(), and a line pushed straight into its buffer is
        // skipped by the flush, so no file appears.
        log.enableLog(false);
        log.log("dropped");
        assertTrue(log.buffer.isEmpty());
        log.buffer.add("queued");
        CacheFlushScheduler.getInstance().run();
        assertEquals(1, log.buffer.size());
        assertFalse(new File(log.filePath).exists());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jobDispatcherGivesEachComponentOneIdThenStopsOnTheHiddenJobServiceName() throws Exception {
        Intent intent = new Intent().setComponent(new ComponentName(app, "com.example.Target"));
        JobDispatcher dispatcher = JobDispatcher.getInstance();
        // the job service class name is a hidden string (""): Class.forName fails at JobDispatcher.java:64
        assertFalse(dispatcher.scheduleJob(app, intent));
        // jobIds is private, so it is read by reflection. The id is stored before scheduling
        // fails, and it must be positive.
        Field f = JobDispatcher.class.getDeclaredField("jobIds");
        f.setAccessible(true);
        Map<String, Integer> ids = (Map<String, Integer>) f.get(dispatcher);
        Integer id = ids.get("com.example.Target");
        assertTrue(id != null && id > 0);
        // Scheduling the same component again keeps its first id instead of assigning a new one.
        dispatcher.scheduleJob(app, intent);
        assertEquals(id, ids.get("com.example.Target"));

        // An intent with no component and a null context are both refused with false.
        assertFalse(dispatcher.scheduleJob(app, new Intent()));
        assertFalse(dispatcher.scheduleJob(null, intent));
    }

    @Test
    public void bufferLoggerKeepsLinesUntilTheUserLoggerComes() {
        BufferLogger sink = new BufferLogger();
        sink.log("ab");
        final List<String> got = new ArrayList<>();
        sink.setUserLogger(got::add);
        // A line logged before any user logger exists stays buffered; flush hands it over once a
        // logger is set.
        sink.flush();
        StringBuilder joined = new StringBuilder();
        for (String s : got) {
            joined.append(s);
        }
        // the line separator is a hidden string (""), so the buffer is split per character
        assertEquals("ab", joined.toString());
        got.clear();
        // With a user logger set, log forwards at once: a single call carrying the whole line
        // "cd", unsplit.
        sink.log("cd");
        assertEquals(1, got.size());
        assertEquals("cd", got.get(0));
    }
}

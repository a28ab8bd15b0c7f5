package com.igexin.base.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.igexin.base.job.JobDispatcher;
import com.igexin.base.util.crypto.Rc4;
import com.igexin.log.sink.BufferLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs of the igexin base library: Rc4, the rolling log and its flush, the job dispatcher, the buffered logger. */
@RunWith(RobolectricTestRunner.class)
public class BaseJobsTest {

    @Test
    public void rc4EncryptThenDecryptGivesTheInputBack() {
        byte[] key = "secret".getBytes();
        byte[] plain = "hello push".getBytes();
        byte[] cipher = Rc4.crypt(plain, key);
        assertFalse(java.util.Arrays.equals(plain, cipher));
        assertArrayEquals(plain, Rc4.crypt(cipher, key));
    }

    @Test
    public void rc4RefusesWeakOrEmptyKeysAndEmptyInput() {
        assertFalse(Rc4.isValidKey(new byte[0]));
        assertFalse(Rc4.isValidKey(new byte[] {0x0E, 0x0E, 0x0E, 0x0E}));
        assertTrue(Rc4.isValidKey(new byte[] {0x0E, 0x0E, 0x0E, 1}));
        try {
            Rc4.crypt(new byte[0], "k".getBytes());
            fail();
        } catch (IllegalArgumentException expected) {
        }
        try {
            Rc4.crypt("x".getBytes(), new byte[0]);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void rollingLogFlushCreatesTheFileAndDrainsTheBuffer() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File target = new File(dir, "logs/push.log");
        RollingLog log = new RollingLog();
        log.filePath = target.getPath();
        log.log("line one");
        log.enableLog(false);
        log.log("dropped");
        assertEquals(1, log.buffer.size());
        log.enableLog(true);
        // flushed when the buffer is full
        log.maxBufferSize = 1;
        CacheFlushScheduler.getInstance().run();
        assertTrue(target.isFile());
        assertEquals(0, log.buffer.size());
        // the file's open mode is a hidden string (""): CacheFlushScheduler.java:112 throws and the flush stops there
        assertEquals(0, target.length());
    }

    @Test
    public void jobDispatcherStopsAtTheHiddenJobServiceName() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(context, "a.b.Target"));
        assertFalse(JobDispatcher.getInstance().scheduleJob(context, new Intent()));
        // JobDispatcher.java:64 Class.forName("") throws; scheduleJob reports false
        assertFalse(JobDispatcher.getInstance().scheduleJob(context, intent));
    }

    @Test
    public void bufferLoggerKeepsLinesUntilTheUserLoggerIsSet() {
        List<String> got = new ArrayList<>();
        BufferLogger logger = new BufferLogger();
        logger.log("ab");
        logger.flush();
        assertTrue(got.isEmpty());
        logger.setUserLogger(got::add);
        logger.flush();
        // the line separator is hidden (""), so the buffer splits into single characters
        assertEquals(List.of("a", "b"), got);
        logger.log("cd");
        assertEquals("cd", got.get(2));
    }
}

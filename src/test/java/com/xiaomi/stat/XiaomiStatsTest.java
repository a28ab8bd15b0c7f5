package com.xiaomi.stat;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.aq;
import com.xiaomi.push.at;
import com.xiaomi.push.k;
import com.xiaomi.stat.data.EventRecord;
import com.xiaomi.stat.data.PerfRecord;
import com.xiaomi.stat.data.StatConfig;
import com.xiaomi.stat.upload.StatManager;
import com.xiaomi.stat.upload.UploadScheduler;
import com.xiaomi.stats.EncryptedLogCache;
import com.xiaomi.stats.StatsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiStatsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : new Class<?>[]{UploadScheduler.class, k.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            received.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        Bundle meta = new Bundle();
        meta.putString(aq.UPLOAD_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        app.getApplicationInfo().metaData = meta;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private UploadScheduler init(boolean events, boolean perf) {
        return init(new StatConfig.ConfigBuilder().setEventEnabled(events).setPerfEnabled(perf));
    }

    private UploadScheduler init(StatConfig.ConfigBuilder builder) {
        StatConfig config = builder.build(app);
        StatManager.initialize(app, config, new EncryptedLogCache(app), new StatsCache(app));
        return UploadScheduler.getInstance(app);
    }

    private static void drain(UploadScheduler s) throws Exception {
        UploadScheduler.getExecutor(s).submit(() -> { }).get();
    }

    private void runJobs(int seconds) {
        shadowOf(k.a(app).handler.getLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static EventRecord event(String content) {
        EventRecord r = new EventRecord();
        r.type = 7;
        r.content = content;
        return r;
    }

    private static PerfRecord perf(long total) {
        PerfRecord r = new PerfRecord();
        r.type = 8;
        r.packageName = "app.push";
        r.total = total;
        r.timestamp = 1;
        return r;
    }

    /** Builder values of -1 take the defaults; the JSON keys are hidden strings, so one key "" keeps the last value. */
    @Test
    public void configDefaultsAndRecordJson() throws Exception {
        StatConfig config = new StatConfig.ConfigBuilder().setEventEnabled(true).build(app);
        assertTrue(config.enabled);
        assertTrue(config.eventEnabled);
        assertFalse(config.perfEnabled);
        assertEquals(1024 * 1024, config.maxFileSize);
        assertEquals(86400, config.eventInterval);
        assertEquals("hello", event("hello").toJson().getString(""));
        assertEquals(1, perf(5).toJson().getLong(""));
    }

    /** Init binds the caches and runs the event upload at once; a file over 5 MB is dropped and reported. */
    @Test
    public void initSchedulesEventUploadThatReportsOversizedFile() throws Exception {
        File dir = app.getExternalFilesDir("");
        File big = new File(dir, "70");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(5242881L);
        }
        File small = new File(dir, "71");
        assertTrue(small.createNewFile());
        UploadScheduler s = init(true, false);
        assertNotNull(s.eventListener);
        runJobs(1);
        assertFalse(big.exists());
        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("\"\":\"70"));
        // Hidden file mode "" (EncryptedLogCache.java:296) stops the read; the lock file path is the file
        // itself (hidden suffix "", :293), so the finally at :308 deletes the small file unsent.
        assertFalse(small.exists());
        assertTrue(at.a(app).a(an.LAST_UPLOAD_FILE, an.LAST_UPLOAD_KEY) > 0);
    }

    /** An event waits in the pending map; the delayed flush empties it (the write stops at the hidden file mode). */
    @Test
    public void recordEventIsCachedThenFlushed() throws Exception {
        UploadScheduler s = init(true, false);
        runJobs(1);
        StatManager.recordEvent(app, event("e1"));
        drain(s);
        assertEquals(1, s.eventRecords.get("7").size());
        runJobs(31);
        drain(s);
        assertTrue(s.eventRecords.isEmpty());
        // EncryptedLogCache.java:158 RandomAccessFile(file, "") throws: the file is made but stays empty.
        File file = new File(app.getExternalFilesDir(""), "70");
        assertTrue(file.exists());
        assertEquals(0, file.length());
    }

    /** Ten pending events flush at once into the first file under the size limit; a disabled kind is not taken. */
    @Test
    public void tenEventsFlushAtOnceAndDisabledPerfIsIgnored() throws Exception {
        StatConfig.ConfigBuilder builder = new StatConfig.ConfigBuilder().setEventEnabled(true).setPerfEnabled(false);
        builder.maxFileSize = 5;
        UploadScheduler s = init(builder);
        runJobs(1);
        File full = new File(app.getExternalFilesDir(""), "70");
        java.nio.file.Files.write(full.toPath(), "12345".getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 9; i++) {
            StatManager.recordEvent(app, event("e" + i));
        }
        drain(s);
        assertEquals(9, s.eventRecords.get("7").size());
        StatManager.recordEvent(app, event("e9"));
        StatManager.recordPerf(app, perf(3));
        drain(s);
        assertTrue(s.eventRecords.isEmpty());
        assertTrue(s.perfRecords.isEmpty());
        assertTrue(new File(app.getExternalFilesDir(""), "71").exists());
        assertEquals(5, full.length());
    }

    /** Perf records of one key merge their totals; at a sum of 10 they are persisted and the cache is emptied. */
    @Test
    public void recordPerfMergesAndPersistsAtThreshold() throws Exception {
        UploadScheduler s = init(false, true);
        runJobs(1);
        StatManager.recordPerf(app, perf(3));
        StatManager.recordPerf(app, perf(4));
        drain(s);
        assertEquals(1, s.perfRecords.size());
        PerfRecord merged = (PerfRecord) s.perfRecords.get("8app.push").values().iterator().next();
        assertEquals(7, merged.total);
        assertEquals(2, merged.timestamp);
        StatManager.recordPerf(app, perf(5));
        drain(s);
        assertTrue(s.perfRecords.isEmpty());
        // StatsFileHelper.java:42 RandomAccessFile(file, "") throws: the file is made but nothing is written.
        File file = new File(app.getExternalFilesDir(""), "8app.push0");
        assertTrue(file.exists());
        assertEquals(0, file.length());
    }

    /** The perf upload takes each file away; reading it stops at the hidden file mode, so nothing is sent. */
    @Test
    public void perfUploadDeletesFilesAndStoresTime() throws Exception {
        File file = new File(app.getExternalFilesDir(""), "8app.push0");
        java.nio.file.Files.write(file.toPath(), "line".getBytes(StandardCharsets.UTF_8));
        init(false, true);
        runJobs(1);
        assertFalse(file.exists());
        assertTrue(received.isEmpty());
        assertTrue(at.a(app).a(ao.LAST_UPLOAD_FILE, ao.LAST_UPLOAD_KEY) > 0);
    }

    /** Each periodic upload stores its time where the catch-up check reads it, so the next init runs no catch-up upload. */
    @Test
    public void nextInitSeesTheLastUploadAndRunsNoCatchUp() throws Exception {
        for (boolean events : new boolean[]{true, false}) {
            app.deleteSharedPreferences(an.LAST_UPLOAD_FILE); // no upload stored yet, as after a new install
            init(events, !events);
            runJobs(16);
            File file = new File(app.getExternalFilesDir(""), events ? "70" : "8app.push0");
            assertTrue(file.createNewFile());
            init(events, !events);
            runJobs(1);
            assertFalse(file.exists()); // the next init cancels the periodic upload by its id and starts it again at once
            assertTrue(file.createNewFile());
            runJobs(15);
            assertTrue(file.exists()); // no catch-up upload took it
        }
    }
}

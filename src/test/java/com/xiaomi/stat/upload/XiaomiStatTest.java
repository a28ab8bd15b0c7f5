package com.xiaomi.stat.upload;

import static org.junit.Assert.*;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.xiaomi.push.an;
import com.xiaomi.push.ao;
import com.xiaomi.push.aq;
import com.xiaomi.push.at;
import com.xiaomi.push.k;
import com.xiaomi.stat.data.EventRecord;
import com.xiaomi.stat.data.PerfRecord;
import com.xiaomi.stat.data.StatConfig;
import com.xiaomi.stats.EncryptedLogCache;
import com.xiaomi.stats.StatsCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XiaomiStatTest {
    private Context context;
    private UploadScheduler scheduler;
    private HttpServer server;
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        scheduler = UploadScheduler.getInstance(RuntimeEnvironment.getApplication());
        context = scheduler.context;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            uploads.add(body.toString(StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        context.getSharedPreferences(aq.PREFS, 0).edit()
                .putString(aq.KEY_UPLOAD_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        StatConfig config = new StatConfig.ConfigBuilder().setEventEnabled(true).setPerfEnabled(true).build(context);
        StatManager.initialize(context, config, new EncryptedLogCache(context), new StatsCache(context));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void drain() throws Exception {
        UploadScheduler.getExecutor(scheduler).submit(() -> { }).get();
    }

    private static PerfRecord perf(long total) {
        PerfRecord record = new PerfRecord();
        record.type = 2;
        record.packageName = "p";
        record.code = 7;
        record.total = total;
        record.timestamp = 1;
        return record;
    }

    /** J6: builder defaults and record JSON (all keys are the hidden "", so the last value stands). */
    @Test
    public void configAndRecordJson() throws Exception {
        StatConfig config = new StatConfig.ConfigBuilder().build(context);
        assertFalse(config.eventEnabled);
        assertEquals(1024 * 1024, config.maxFileSize);
        assertEquals(86400, config.perfInterval);
        EventRecord event = new EventRecord();
        event.content = "hello";
        assertEquals("hello", new JSONObject(event.toJsonString()).getString(""));
        assertEquals(5, new JSONObject(perf(3).toJsonString()).getLong("") + 4);
    }

    /** J1-J2: events are cached; at ten the cache is flushed, but the hidden file mode "" stops the write (EncryptedLogCache:158). */
    @Test
    public void eventsAreCachedThenFlushed() throws Exception {
        assertSame(context, scheduler.context);
        assertFalse(k.a(context).a(new an(context), 1800, 0)); // init scheduled it already
        for (int i = 0; i < 9; i++) {
            StatManager.recordEvent(context, new EventRecord());
        }
        drain();
        assertEquals(9, UploadScheduler.getEventCount(scheduler));
        StatManager.recordEvent(context, new EventRecord());
        drain();
        assertEquals(0, UploadScheduler.getEventCount(scheduler));
        for (File file : aq.b(context, "")) {
            assertEquals(0, file.length()); // the file is made, then opening it with mode "" throws
        }
    }

    /** J3: perf records with one key are merged; at a total of ten they are flushed. */
    @Test
    public void perfRecordsMergeThenFlush() throws Exception {
        StatManager.recordPerf(context, perf(4));
        StatManager.recordPerf(context, perf(4));
        drain();
        assertEquals(8, UploadScheduler.getPerfCount(scheduler));
        StatManager.recordPerf(context, perf(4));
        drain();
        assertEquals(0, UploadScheduler.getPerfCount(scheduler));
    }

    /** J4: an oversized event file is replaced by one record about it, uploaded to the server; the time is kept. */
    @Test
    public void eventUploadSendsOversizedFileNotice() throws Exception {
        aq.a(context, "test", "");
        File big = new File(context.getExternalFilesDir(""), "1000");
        try (RandomAccessFile out = new RandomAccessFile(big, "rw")) {
            out.setLength(5242881L);
        }
        new an(context).run();
        assertFalse(big.exists());
        assertEquals(1, uploads.size());
        assertTrue(at.a(context).a(at.FILE, an.ID) > 0);
    }

    /** J5: a perf file is read under the hidden lock mode "": it is dropped and nothing is sent. */
    @Test
    public void perfUploadDropsFileWithHiddenLockMode() throws Exception {
        aq.a(context, "test", "");
        File file = new File(context.getExternalFilesDir(""), "20");
        java.nio.file.Files.write(file.toPath(), "2#p#7#1 4#1\n".getBytes(StandardCharsets.UTF_8));
        new ao(context).run();
        assertFalse(file.exists());
        assertTrue(uploads.isEmpty());
        assertTrue(at.a(context).a(at.FILE, ao.ID) > 0);
    }
}

/*
 * Checks the push SDK's support pieces one at a time: the buffered log writer, the device id and
 * resource id lookups, the zip extractor, the alarm timer, three executors, the reflection helpers
 * and device info collection. Several tests check what a piece does when a looked-up name or
 * stored value gives nothing. Those assertions expect null, zero, false or a thrown exception
 * instead of a result.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.alarm.AlarmTimer;
import com.meizu.cloud.pushsdk.deviceinfo.DeviceInfoReporter;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.executor.PriorityExecutor;
import com.meizu.cloud.pushsdk.executor.SerialExecutor;
import com.meizu.cloud.pushsdk.http.HttpSender;
import com.meizu.cloud.pushsdk.notification.archive.ResourceIds;
import com.meizu.cloud.pushsdk.notification.archive.ZipExtractor;
import com.meizu.cloud.pushsdk.reflect.ClassSource;
import com.meizu.cloud.pushsdk.reflect.ConstructorInvoker;
import com.meizu.cloud.pushsdk.reflect.InvokeResult;
import com.meizu.cloud.pushsdk.reflect.MethodInvoker;
import com.meizu.cloud.pushsdk.support.DeviceIdHelper;
import com.meizu.cloud.pushsdk.support.PushFeatureFlags;
import com.meizu.cloud.pushsdk.support.PushLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MeizuFoundationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void logLinesAreBufferedAndFlushedIntoTheLogDirectory() throws Exception {
        // Singletons left by earlier tests are reset, so the logger takes this test's directory.
        RecordingListener.resetSingletons();
        File dir = new File(app.getCacheDir(), "mzlog");
        PushLogger.getInstance().initWithDirectory(app, dir.getPath());
        // Three info lines and one error with a throwable are only buffered until flush is called.
        for (int i = 0; i < 3; i++) {
            DebugLogger.i("tag", "line " + i);
        }
        DebugLogger.e("tag", "failed", new IllegalStateException("x"));
        PushLogger.getInstance().flush(false);
        // The writer made the directory; the daily file name is hidden (""), so it names the directory
        // itself and LogFileWriter.open cannot open it for writing: no file is written.
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
    }

    @Test
    public void deviceIdIsNullWhenThePropertyAndTelephonyLookupsAreHidden() {
        assertNull(DeviceIdHelper.getDeviceId(app));
    }

    @Test
    public void resourceIdsResolveToZeroAndZipEntriesAreRejected() throws Exception {
        // Both lookups give 0, an id Android never assigns to a resource.
        assertEquals(0, ResourceIds.getAppIconId(app));
        assertEquals(0, ResourceIds.getStatusBarIconId(app));
        File zip = new File(app.getCacheDir(), "res.zip");
        // The archive holds a single entry under a subdirectory, top/icon.txt.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("top/icon.txt"));
            out.write("data".getBytes());
            out.closeEntry();
        }
        File target = new File(app.getCacheDir(), "unzipped");
        // Every entry name "contains" the hidden forbidden part (""), so the archive is refused,
        // and the source is deleted as after any run.
        assertFalse(new ZipExtractor(zip.getPath(), target.getPath()).extract());
        assertFalse(zip.exists());
        // Nothing is extracted: no icon.txt appears under the target.
        assertFalse(new File(target, "icon.txt").exists());
    }

    @Test
    public void alarmTimerCannotScheduleWithoutItsHiddenService() {
        AlarmTimer timer = new AlarmTimer(app, () -> { }, 10);
        assertThrows(NullPointerException.class, timer::schedule);
    }

    @Test
    public void executorsRunTheirTasks() throws Exception {
        // One count per executor: the latch reaches 0 only when all three have run their task, and
        // await gives them 5 s.
        CountDownLatch latch = new CountDownLatch(3);
        for (Executor executor : new Executor[]{CachedExecutor.getInstance(), SerialExecutor.getInstance(), PriorityExecutor.getInstance()}) {
            executor.execute(latch::countDown);
        }
        assertTrue(latch.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void reflectiveCallsReportTheirOutcome() {
        // The reflection helper calls Integer.parseInt with "42"; success and the value 42 show
        // the call went through.
        InvokeResult<Integer> parsed = ClassSource.forName("java.lang.Integer").getMethod("parseInt", String.class).invoke("42");
        assertTrue(parsed.success);
        assertEquals(Integer.valueOf(42), parsed.value);
        // found from its argument's type (an int method called with an Integer): the second call finds it too
        MethodInvoker hex = ClassSource.forName("java.lang.Integer").getMethod("toHexString");
        assertEquals("ff", hex.<String>invoke(255).value);
        assertEquals("ff", hex.<String>invoke(255).value);
        // The invoker is given the parameter type String, so newInstance("ab") uses the
        // StringBuilder(String) constructor.
        InvokeResult<StringBuilder> built = new ConstructorInvoker(ClassSource.forName("java.lang.StringBuilder"), String.class).newInstance("ab");
        assertEquals("ab", built.value.toString());
        InvokeResult<Boolean> flag = PushFeatureFlags.readFlagPrimary();
        // The flag read reports failure through success false instead of throwing.
        assertFalse(flag.success);
    }

    @Test
    public void deviceInfoIsCollectedAndItsUploadStopsAtTheKeyStore() {
        // Only the display width, as text, is checked in the collected info.
        String payload = DeviceInfoReporter.collect(app).toString();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        assertTrue(payload, payload.contains(String.valueOf(width)));
        // SecureKeyManager:62 parses a stored value whose hidden default is "".
        assertThrows(NumberFormatException.class, () -> HttpSender.getInstance(app));
    }
}

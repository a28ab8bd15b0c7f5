package com.igexin.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.igexin.log.sink.ServiceConnector;
import com.igexin.log.util.LogUtil;
import com.igexin.push.core.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The SDK log: LogUtil's file log and ServiceConnector handing the push service's lines to the app's logger. */
@RunWith(RobolectricTestRunner.class)
public class IgexinLogTest {

    @Test
    public void serviceConnectorBindsTheServiceAndHandsItsLinesToTheUserLogger() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;
        final List<Message> toService = new CopyOnWriteArrayList<>();
        Handler service = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                toService.add(Message.obtain(msg));
                Message reply = Message.obtain(null, 2);
                Bundle data = new Bundle();
                data.putString("", "hi");
                reply.setData(data);
                try {
                    msg.replyTo.send(reply);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, "com.igexin.sdk.PushService"), new Messenger(service).getBinder());
        final StringBuilder user = new StringBuilder();
        ServiceConnector.getInstance().registerUserLogger(app, line -> user.append(line));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, toService.size());
        assertEquals(1, toService.get(0).what);
        // the bundle key and the line separator are hidden strings (""): the line arrives split per character
        assertTrue(user.toString(), user.toString().endsWith("hi"));
    }

    @Test
    public void logUtilWritesToTheFileLogOnlyWhenEnabled() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.appContext = app;
        LogUtil.enabled = false;
        LogUtil.log("quiet");
        LogUtil.enabled = true;
        LogUtil.log("n=%d", 5);
        boolean found = false;
        for (RollingLog l : CacheFlushScheduler.getInstance().entries) {
            found |= l.buffer.contains("n=5");
            assertTrue(!l.buffer.contains("quiet"));
        }
        assertTrue(found);
        LogUtil.enabled = false;
    }
}

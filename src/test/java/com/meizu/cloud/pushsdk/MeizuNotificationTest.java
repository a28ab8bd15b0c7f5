/*
 * Drives the push SDK's notification handlers under Robolectric and checks what they do through
 * the shadow NotificationManager, the shadow Application's started activities, services and
 * broadcasts, and a RecordingListener that plays the app. Each test builds a MessageV3 from a JSON
 * body through the message helper, then calls a handler's createNotification and showNotification,
 * or one of its dispatch methods, directly. setUp clears the SDK singletons first so that no
 * manager keeps the Application of an earlier test. Work the SDK hands to its shared executor is
 * waited for with drainPlatformExecutor before notifications are counted.
 */
package com.meizu.cloud.pushsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meizu.cloud.pushsdk.common.thread.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.action.ClickMessageHandler;
import com.meizu.cloud.pushsdk.handler.action.NotificationHandler;
import com.meizu.cloud.pushsdk.handler.cache.StatisticsHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MeizuNotificationTest {
    /**
     * Robolectric gives each test method a new Application, which is why setUp must drop
     * singletons built for the previous one.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object per method, so each test starts with an empty calls list.
     */
    private final RecordingListener listener = new RecordingListener();
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        // Must run before any SDK manager is touched; otherwise getInstance could hand back an
        // object still tied to the last test's Application.
        RecordingListener.resetSingletons();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The app's own package goes into both package arguments, and the JSON body goes last, after
     * fixed ids.
     */
    private MessageV3 message(String json) {
        String pkg = app.getPackageName();
        return MessageV3.parse(pkg, pkg, "1", "device", "task", "seq", json, false, 0L);
    }

    /**
     * The empty task is queued behind whatever the handler already submitted, so waiting on its
     * Future for up to 5 seconds lets earlier work finish when the executor runs tasks in
     * submission order; the cast requires getExecutor to return an ExecutorService.
     */
    private void drainPlatformExecutor() throws Exception {
        ((ExecutorService) ExecutorProvider.getExecutor()).submit(() -> { }).get(5, TimeUnit.SECONDS);
    }

    @Test
    public void arrivalStopsAtTheFilterValueThatHiddenKeysLeaveEmpty() {
        // The method extra and the content share the hidden key "", so the content is "" and
        // BaseMessageHandler.processMessage finds no filter value: the message is dropped.
        assertFalse(new NotificationHandler(app, listener).handleMessage(new Intent("").putExtra("", "")));
        // A count of zero confirms that the false return also meant nothing reached the
        // NotificationManager.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void arrivedMessageIsPostedInItsStyle() {
        NotificationHandler handler = new NotificationHandler(app, listener);
        // notifyId 7 becomes the id looked up below; the assertions show that this style puts the
        // content into EXTRA_BIG_TEXT rather than plain text.
        MessageV3 message = message("{\"title\":\"T\",\"content\":\"C\",\"notifyId\":7,\"style\":{\"base\":2,\"inner\":1}}");
        handler.showNotification(message, handler.createNotification(message));
        Notification posted = shadowOf(manager).getNotification(7);
        assertNotNull(posted);
        assertEquals("T", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("C", posted.extras.getString(Notification.EXTRA_BIG_TEXT));
        // The listener's applyBuilder is called while the notification is built, which gives the
        // app a chance to adjust the builder.
        assertTrue(listener.calls.contains("builder"));
    }

    @Test
    public void displayStateFollowsTheTimeWindow() {
        NotificationHandler handler = new NotificationHandler(app, listener);
        long now = System.currentTimeMillis();
        // Three windows relative to now: both ends a minute ago, a minute ago to a minute ahead,
        // and one to two minutes ahead.
        String past = String.valueOf(now - 60_000), future = String.valueOf(now + 60_000), later = String.valueOf(now + 120_000);
        String window = "{\"timeDisplay\":{\"on\":true,\"start\":\"%s\",\"end\":\"%s\"}}";
        // The expected states in order are 1 for a window that has ended, 2 for one containing
        // now, 3 for one not yet begun, and 0 when the JSON has no timeDisplay.
        assertEquals(Arrays.asList(1, 2, 3, 0), Arrays.asList(
                handler.getDisplayState(message(String.format(window, past, past))),
                handler.getDisplayState(message(String.format(window, past, future))),
                handler.getDisplayState(message(String.format(window, future, later))),
                handler.getDisplayState(message("{\"title\":\"T\"}"))));
    }

    @Test
    public void queuedNotificationIntentStartsTheServiceOnItsBroadcast() throws Exception {
        NotificationHandler handler = new NotificationHandler(app, listener);
        handler.dispatchIntent(message("{\"title\":\"T\"}"));
        // Sending an Intent with the empty action and then idling the main looper delivers it to
        // every receiver registered for that action.
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        // the push SDK's receiver takes the hidden action "" too and starts its own service: look past it
        Intent started = null;
        // Polls up to 50 times at 100 ms, about 5 seconds, because the start can arrive late. Each
        // pass drains every started service and keeps only the one aimed at NotificationService.
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(100);
            for (Intent sent; started == null && (sent = shadowOf(app).getNextStartedService()) != null; ) {
                // A non-matching service leaves started null, so both loops keep going.
                started = NotificationService.class.getName().equals(sent.getComponent().getClassName()) ? sent : null;
            }
        }
        assertNotNull(started);
    }

    @Test
    public void clickOpensTheTargetAndIsDelivered() {
        ClickMessageHandler click = new ClickMessageHandler(app, listener);
        // The assertions show that clickType 2 opens the url through an ACTION_VIEW activity.
        MessageV3 message = message("{\"title\":\"T\",\"clickType\":2,\"url\":\"https://example.org/a\"}");
        click.showNotification(message, click.createNotification(message));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/a", opened.getDataString());
        // The listener records the click by the message title.
        assertTrue(listener.calls.contains("clicked:T"));
    }

    @Test
    public void tapOnAPostedNotificationReachesTheClickHandler() throws Exception {
        // The tap travels through the SDK's own receiver and service rather than through the
        // handler built below, so the listener is registered on the client manager.
        PushClientManager.getInstance(app).setHandlerListener(listener);
        NotificationHandler handler = new NotificationHandler(app, listener);
        MessageV3 message = message("{\"title\":\"T\",\"notifyId\":5}");
        handler.showNotification(message, handler.createNotification(message));
        // Sending the PendingIntent only queues it. The handler runs when the main looper is idled
        // in the next step, so that is where the exception appears.
        shadowOf(manager).getNotification(5).contentIntent.send();
        // The message and the click method share the hidden key "", the method last: ClickMessageHandler takes
        // the tap, then its cast of that String to MPushMessage fails (ClickMessageHandler:76).
        ClassCastException stop = assertThrows(ClassCastException.class, () -> shadowOf(Looper.getMainLooper()).idle());
        // The top frame pins where the exception is raised: inside ClickMessageHandler itself, not
        // in one of its callers.
        assertEquals(ClickMessageHandler.class.getName(), stop.getStackTrace()[0].getClassName());
        assertEquals(76, stop.getStackTrace()[0].getLineNumber());
    }

    @Test
    public void clickAndRedeliveryStopAtTheirHiddenExtras() {
        PushClientManager.getInstance(app).setHandlerListener(listener);
        // An explicit Intent to NotificationService with the empty action and an empty String
        // under key "".
        Intent intent = new Intent(app, NotificationService.class).setAction("").putExtra("", "");
        // The click handler comes first and casts the String under key "" to MPushMessage.
        assertThrows(ClassCastException.class, () -> Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1));
        // The cached handler gets no MessageV3 under key "" and the filter reads a null message.
        assertThrows(NullPointerException.class, () -> new StatisticsHandler(app, listener).handleMessage(intent));
    }

    @Test
    public void cachedNotificationIsShownAndHandedToItsPackage() {
        StatisticsHandler handler = new StatisticsHandler(app, listener);
        MessageV3 message = message("{\"title\":\"T\",\"notifyId\":9}");
        // The statistics handler posts under notifyId 9 and also sends a broadcast.
        handler.showNotification(message, handler.createNotification(message));
        assertNotNull(shadowOf(manager).getNotification(9));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked; it must be addressed to the app's own package.
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
    }

    @Test
    public void clearRemovesByKeyThenAll() throws Exception {
        Notification.Builder builder = new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_notify_chat);
        // One notification has tag "k" and id 1, the other has no tag and id 2, so removal by key
        // must match both the tag and the id.
        manager.notify("k", 1, builder.build());
        manager.notify(2, builder.build());
        // notifyId 1 together with notifyKey "k" selects the tagged notification. Its removal runs
        // on the SDK executor, hence the drain before counting.
        new NotificationHandler(app, listener).handleNotification(message("{\"notifyId\":1,\"notifyKey\":\"k\"}"));
        drainPlatformExecutor();
        assertEquals(1, shadowOf(manager).size());
        assertNotNull(shadowOf(manager).getNotification(2));
        // Clears whatever is left, again through the executor, so the count is read only after a
        // second drain.
        PushManager.clearNotification(app);
        drainPlatformExecutor();
        assertEquals(0, shadowOf(manager).size());
    }
}

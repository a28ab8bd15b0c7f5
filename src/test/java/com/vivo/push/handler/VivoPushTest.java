/*
 * Checks the push client's command flow under Robolectric. Outgoing commands are broadcasts with
 * CommandSender.ACTION addressed to the push service package, and incoming Intents carrying
 * CommandFactory.EXTRA_TYPE are handed to an app receiver that records its callbacks in calls.
 * setUp installs an enabled push service package at version 1400, and installService(false) later
 * replaces it to test refusal. receive stamps the type, calls onReceive directly and idles the
 * main looper so work posted there runs before the assertions. sentTypes rebuilds the list of
 * outgoing types from every broadcast so far, so each expected list covers the whole test history.
 */
package com.vivo.push.handler;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.vivo.push.PushClient;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.ParamCommand;
import com.vivo.push.command.StatusCommand2;
import com.vivo.push.command.SetAliasesCommand;
import com.vivo.push.command.StringCommand;
import com.vivo.push.crypto.SignatureVerifier;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.sdk.CommandReceiver;
import com.vivo.push.sdk.PushMessageService;
import com.vivo.push.sender.CommandSender;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.NotificationBuilder;
import com.vivo.push.util.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VivoPushTest {
    /**
     * The package every outgoing command must be addressed to; sentTypes asserts this for each
     * matching broadcast.
     */
    private static final String SERVICE = "push.service.host";
    private Application app;
    /**
     * Filled by AppReceiver in call order as "kind value" strings, e.g. "result 1005" or "alias 0
     * [a, b]".
     */
    private final List<String> calls = new ArrayList<>();

    /** The app's receiver, as an app extends it. */
    private class AppReceiver extends CommandReceiver {
        /**
         * An inner class, so its callbacks append to the calls list of the running test.
         */
        @Override public void onTransmissionMessage(Context c, UnvarnishedMessage m) { calls.add("message " + m.getMessage()); }
        @Override public void onNotificationMessageClicked(Context c, UPSNotificationMessage m) { calls.add("clicked " + m.getSkipType()); }
        @Override public void onAliasResult(Context c, int code, List<String> a, List<String> f, String id) { calls.add("alias " + code + " " + a); }
        @Override public void onCommandResult(Context c, String id, int code) { calls.add("result " + code); }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        installService(true);
    }

    private void installService(boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = SERVICE;
        // 1400 is the value the stats test expects stored as service_version, and the notification
        // test's report depends on it.
        info.versionCode = 1400;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = SERVICE;
        info.applicationInfo.enabled = enabled;
        // Installing under the same package name replaces the earlier info; this is how
        // clientCommandIsSentOrRefused turns the service off.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void receive(int type, Intent extras) {
        // onReceive runs on the test thread; idling the main looper afterwards runs whatever the
        // receiver posted there.
        new AppReceiver().onReceive(app, extras.putExtra(CommandFactory.EXTRA_TYPE, type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Commands sent to the push service, by type. */
    private List<Integer> sentTypes() {
        List<Integer> types = new ArrayList<>();
        // All broadcasts since the test began are read, so expected lists grow over time, e.g.
        // [2002] and then [2002, 2011, 2009].
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (CommandSender.ACTION.equals(i.getAction())) {
                assertEquals(SERVICE, i.getPackage());
                // -1 would show a command broadcast that carried no type.
                types.add(i.getIntExtra(CommandFactory.EXTRA_TYPE, -1));
            }
        }
        return types;
    }

    private static String itemJson(int skipType, String skipContent) {
        InsideNotificationItem item = new InsideNotificationItem();
        item.setTitle("Hello");
        item.setContent("World");
        item.setSkipType(skipType);
        item.setSkipContent(skipContent);
        // The item goes through NotificationBuilder.toJson, the same class the click test uses
        // with fromJson to read it back.
        return NotificationBuilder.toJson(item);
    }

    /** V1: a command goes to an Intent and back. */
    @Test
    public void commandRoundTripsThroughIntent() {
        // Going through toIntent and then fromIntent must give back a StringCommand whose value
        // reappears under key "". An Intent with no type must give null.
        StringCommand back = (StringCommand) CommandFactory.fromIntent(CommandFactory.toIntent(new StringCommand("abc")));
        assertEquals("abc", CommandFactory.toIntent(back).getStringExtra(""));
        assertNull(CommandFactory.fromIntent(new Intent()));
    }

    /** V2: an alias request goes to the push service; with the service disabled the app gets 1005 then 1004 and only an ack is sent. */
    @Test
    public void clientCommandIsSentOrRefused() {
        PushClient.getInstance().initialize(app, new AppReceiver());
        PushClient.getInstance().execute(new SetAliasesCommand(true, app.getPackageName(), new ArrayList<>(Arrays.asList("a"))));
        // The alias request goes out as type 2002.
        assertEquals(Arrays.asList(2002), sentTypes());
        PushClient.getInstance().execute(new StatusCommand2());
        PushClient.getInstance().execute(new ParamCommand(2009));
        assertEquals(Arrays.asList(2002, 2011, 2009), sentTypes());
        installService(false);
        // With the service disabled, the app's onCommandResult gets 1005 and then 1004, and the
        // only new outgoing command is type 2001.
        PushClient.getInstance().execute(new SetAliasesCommand(true, app.getPackageName(), null));
        assertEquals(Arrays.asList("result 1005", "result 1004"), calls);
        assertEquals(Arrays.asList(2002, 2011, 2009, 2001), sentTypes());
    }

    /** V3: an Intent from the push service is routed; the hidden pass tag "" never matches, so it is reported as 2151. */
    @Test
    public void serviceIntentIsReportedAsUnroutable() {
        // Starts PushMessageService with "tag" under key ""; the single expected 2012 is the
        // report command sent for the unroutable Intent.
        Robolectric.buildService(PushMessageService.class, new Intent().putExtra("", "tag")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(2012), sentTypes());
    }

    /** V4: a notification command is acked and the notification is posted. */
    @Test
    public void notificationCommandPostsNotification() throws Exception {
        // Type 4 carries the item JSON: title Hello, skip type 2, skip content a URL.
        receive(4, new Intent().putExtra("", itemJson(2, "http://x")));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = null;
        // The notification may appear late, so this polls up to 200 times at 10 ms, about 2
        // seconds, for id -1, idling the looper each time.
        for (int i = 0; i < 200 && posted == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            posted = shadowOf(manager).getNotification(-1);
            Thread.sleep(10);
        }
        assertNotNull(posted);
        assertEquals("Hello", shadowOf(posted).getContentTitle().toString());
        assertEquals(Arrays.asList(2013, 2012), sentTypes()); // ack, then report 6 (service version 1400)
        // its click comes back as a command, but with every key "" the item is lost (NotifySkipHandler:45)
        receive(5, shadowOf(posted.contentIntent).getSavedIntent());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void notificationWithBadSignatureIsReported() {
        // Replaces the app's public key metadata with text that is not a key, so the
        // notification's signature check fails; the expected result is a report and no posted
        // notification.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(AppUtil.META_PUBLIC_KEY, "not a key");
        receive(4, new Intent().putExtra("", itemJson(2, "http://x")));
        assertEquals(Arrays.asList(2013, 2012), sentTypes()); // ack, then 1021
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    /** V5: a pass-through message reaches the app; with push off it is reported instead. */
    @Test
    public void passThroughReachesAppUnlessPushIsOff() {
        // Type 3 is a pass-through message; its JSON "message" field reaches
        // onTransmissionMessage, and a 2013 ack goes out.
        receive(3, new Intent().putExtra("", "{\"message\":\"hi\"}"));
        assertEquals(Arrays.asList("message hi"), calls);
        assertEquals(Arrays.asList(2013), sentTypes());
        // commit writes push_enabled false synchronously, before the next receive. The second
        // message then adds no callback, and a 2012 report follows its 2013 ack.
        app.getSharedPreferences("vivo_push_config", 0).edit().putBoolean("push_enabled", false).commit();
        receive(3, new Intent().putExtra("", "{\"message\":\"again\"}"));
        assertEquals(1, calls.size());
        assertEquals(Arrays.asList(2013, 2013, 2012), sentTypes());
    }

    /** V6: a click on the app's own notification cancels, reports, opens the URL and tells the app. */
    @Test
    public void notificationClickOpensUrl() {
        PushClient.getInstance().initialize(app, new AppReceiver());
        InsideNotificationItem item = NotificationBuilder.fromJson(itemJson(2, "http://example.test/a"));
        // The command carries the app's own package and id 5, which is the case that opens the URL
        // and reports.
        PushClient.getInstance().execute(new NotificationCommand(app.getPackageName(), 5L, item));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("http://example.test/a", started.getDataString());
        assertEquals(Arrays.asList("clicked 2"), calls);
        assertEquals(Arrays.asList(2012), sentTypes());
        // a click for another package does nothing
        PushClient.getInstance().execute(new NotificationCommand("other.app", 6L, item));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** V7: a withdraw command cancels a shown notification and reports it; an unknown id only logs. */
    @Test
    public void withdrawCancelsShownNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(77, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.stat_notify_chat).build());
        // 78 matches no posted id: nothing is cancelled and nothing is sent.
        receive(20, new Intent().putExtra("", 78L));
        assertEquals(1, shadowOf(manager).size());
        assertTrue(sentTypes().isEmpty());
        // 77 matches the posted notification, which is removed and reported with one 2012.
        receive(20, new Intent().putExtra("", 77L));
        assertEquals(0, shadowOf(manager).size());
        assertEquals(Arrays.asList(2012), sentTypes());
    }

    /** V8: offset/limit 2 disables the push service component resolved by the (hidden) action. */
    @Test
    public void componentToggleDisablesService() {
        ComponentName service = new ComponentName(app, PushMessageService.class);
        // An intent filter with the empty action on PushMessageService lets the lookup by action
        // resolve to that component.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(""));
        // Type 12 with value 2 disables the resolved service component.
        receive(12, new Intent().putExtra("", 2));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(service));
        // The first call is expected to return true because the component is disabled, and the
        // second false because it is already enabled.
        assertTrue(ComponentToggleTask.enableService(app));
        assertFalse(ComponentToggleTask.enableService(app));
    }

    /** V9 and V11: the stats window and the service version are stored. */
    @Test
    public void statsWindowAndPackageStateAreStored() {
        // Type 2016 with 5 is expected to store 5 in PreferenceStore under key "".
        receive(2016, new Intent().putExtra("", 5));
        assertEquals(5, PreferenceStore.getInstance().getInt("", -1));
        // TYPE_APP_INFO takes the installed service's versionCode, 1400 from installService.
        receive(CommandFactory.TYPE_APP_INFO, new Intent());
        assertEquals(1400, PreferenceStore.getInstance().getInt("service_version", -1));
    }

    /** V10: with the hidden prefixes "" every entry counts as an alias. */
    @Test
    public void tagResultGoesToAliasCallback() {
        // A tag result carrying "a" and "b" under key "".
        receive(CommandFactory.TYPE_TAG_RESULT, new Intent().putStringArrayListExtra("", new ArrayList<>(Arrays.asList("a", "b"))));
        // onCommandResult with 0 comes first, then onAliasResult with both entries as aliases.
        assertEquals(Arrays.asList("result 0", "alias 0 [a, b]"), calls);
    }

    /** V12: the key store type is hidden (""), so signing gives nothing and verifying fails. */
    @Test
    public void signerFailsWithHiddenAlgorithm() {
        // Initialised without a receiver, since only the signature verifier is used here.
        PushClient.getInstance().initialize(app, null);
        assertNull(SignatureVerifier.getInstance(app).getVerifier().sign("data"));
        // A one-byte payload and a one-byte signature with a null key are expected to verify as
        // false rather than throw.
        assertFalse(SignatureVerifier.getInstance(app).getVerifier().verify(new byte[1], null, new byte[1]));
    }
}

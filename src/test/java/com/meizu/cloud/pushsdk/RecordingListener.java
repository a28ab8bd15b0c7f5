/*
 * Plays the app's HandlerListener in the push SDK tests. Every callback appends a "name:value"
 * string to calls, so a test can assert which callbacks fired and in what order, and the Intent
 * overload of onMessage also keeps that Intent so its extras can be read. resetSingletons uses
 * reflection to null the static instance field of several SDK managers, and each test class calls
 * it in setUp.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

import java.util.ArrayList;
import java.util.List;

/** The app side in tests: records each listener call as "name:value". */
class RecordingListener implements HandlerListener {
    final List<String> calls = new ArrayList<>();
    /**
     * Only the Intent overload of onMessage sets this; it stays null otherwise and holds the last
     * Intent when several arrive.
     */
    Intent intent;

    /** Each test has a new Application: drop the SDK's singletons that hold the previous one. */
    static void resetSingletons() throws Exception {
        // Every listed class must declare a static field named instance, or getDeclaredField
        // throws NoSuchFieldException and setUp fails; setting it to null drops the reference to
        // the previous Application.
        for (Class<?> type : new Class<?>[]{PushClientManager.class, PushServiceManager.class, com.meizu.cloud.pushsdk.support.PushLogger.class,
                com.meizu.cloud.pushsdk.platform.request.NotificationRequestManager.class}) {
            java.lang.reflect.Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The value recorded is the action, so an Intent whose action is "" is recorded as "intent:".
     */
    @Override public void onMessage(Context c, Intent intent) { this.intent = intent; calls.add("intent:" + intent.getAction()); }
    @Override public void onMessage(Context c, String message) { calls.add("message:" + message); }
    @Override public void onMessage(Context c, String message, String extra) { calls.add("messageExtra:" + extra); }
    /**
     * Only the title is kept, so two messages with the same title look identical in calls.
     */
    @Override public void onMessage(Context c, MzPushMessage message) { calls.add("mzMessage:" + message.getTitle()); }
    @Override public void onPushIdReceived(Context c, String pushId) { calls.add("pushId:" + pushId); }
    @Override public void onSwitchStatusReceived(Context c, boolean status) { calls.add("switch:" + status); }
    /**
     * As with onMessage, a click is recorded as "clicked:" plus the title, e.g. "clicked:T".
     */
    @Override public void onNotificationClicked(Context c, MzPushMessage message) { calls.add("clicked:" + message.getTitle()); }
    @Override public void applyBuilder(PushNotificationBuilder builder) { calls.add("builder"); }
    @Override public void onRegisterStatus(Context c, RegisterStatus s) { calls.add("register:" + s.getPushId()); }
    @Override public void onUnRegisterStatus(Context c, UnRegisterStatus s) { calls.add("unregister:" + s.isUnRegisterSuccess()); }
    @Override public void onPushSwitchStatus(Context c, PushSwitchStatus s) { calls.add("pushSwitch:" + s.getCode()); }
    @Override public void onSubTagsStatus(Context c, SubTagsStatus s) { calls.add("subTags:" + s.getCode()); }
    @Override public void onSubAliasStatus(Context c, SubAliasStatus s) { calls.add("subAlias:" + s.getAlias()); }
    @Override public void onStringMessage(Context c, String message) { calls.add("string:" + message); }
}

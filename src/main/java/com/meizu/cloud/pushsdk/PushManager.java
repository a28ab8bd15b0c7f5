/*
 * Static entry points for the app. Register and the alias calls each build a fresh task and run it
 * with executeAsync on the shared scheduled executor. Notification clearing goes to
 * NotificationRequestManager for the calling app's own package. The three alias calls share one
 * helper and differ only in the operation code and whether an alias is passed.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.common.thread.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.platform.request.NotificationRequestManager;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;
import com.meizu.cloud.pushsdk.platform.task.SubAliasTask;

import java.util.concurrent.ScheduledExecutorService;

/** The SDK's public calls: register, alias subscribe / unsubscribe / check, clear notifications. */
public class PushManager {
    /**
     * ExecutorProvider creates a ScheduledThreadPoolExecutor, which is why this cast holds.
     */
    private static ScheduledExecutorService executor() {
        return (ScheduledExecutorService) ExecutorProvider.getExecutor();
    }

    public static void register(Context context, String appId, String appKey) {
        // A new task and request builder on every call; nothing carries over from an earlier
        // registration.
        RegisterTask task = new RegisterTask(context, new PushRequestBuilder(context), executor());
        task.setAppId(appId);
        task.setAppKey(appKey);
        task.executeAsync();
    }

    /**
     * subScribeAlias passes 0, unSubScribeAlias passes 1, and checkSubScribeAlias passes 2 with a
     * null alias.
     */
    private static void alias(Context context, String appId, String appKey, String pushId, String alias, int operation) {
        SubAliasTask task = new SubAliasTask(context, appId, appKey, pushId, new PushRequestBuilder(context), executor());
        task.setOperationType(operation);
        task.setAlias(alias);
        task.executeAsync();
    }

    public static void subScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        alias(context, appId, appKey, pushId, alias, 0);
    }

    public static void unSubScribeAlias(Context context, String appId, String appKey, String pushId, String alias) {
        alias(context, appId, appKey, pushId, alias, 1);
    }

    public static void checkSubScribeAlias(Context context, String appId, String appKey, String pushId) {
        alias(context, appId, appKey, pushId, null, 2);
    }

    public static void clearNotification(Context context) {
        NotificationRequestManager.getInstance(context).requestAll(context.getPackageName());
    }

    /**
     * Called with no ids, notifyIds is an empty array, not null, and goes to requestByIds as is;
     * the one-argument overload is the one that clears everything.
     */
    public static void clearNotification(Context context, int... notifyIds) {
        NotificationRequestManager.getInstance(context).requestByIds(context.getPackageName(), notifyIds);
    }
}

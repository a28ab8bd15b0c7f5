/*
 * Acts on a notification-click command. It turns the command's notification item into a message,
 * and only when the command names this app's own package does it clear the app's notifications via
 * NotifyAdapterUtil, send a report command through PushClient and then perform the action chosen
 * by the message's skip type. Those actions are reopening the app on a background
 * LaunchTopActivityTask, opening an address that passes a prefix check, doing nothing, or starting
 * a parsed intent confined to this app's exported activities. Message parameters are copied into
 * the started intent as string extras by putExtras, which LaunchTopActivityTask reaches through
 * attachParams. Each of the four known types posts a ReportResultTask on TaskDispatcher, except
 * custom intents rejected before starting; unknown types post nothing.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushClient;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotificationBuilder;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

final class NotifySkipHandler extends BaseSkipHandler {
    public NotifySkipHandler(Command command) {
        super(command);
    }

    public static Context contextOf(NotifySkipHandler handler) {
        return handler.context;
    }

    /**
     * Package-visible wrapper around the private putExtras, so LaunchTopActivityTask adds extras
     * the same way.
     */
    public static Intent attachParams(Intent intent, Map map) {
        return putExtras(intent, map);
    }

    @Override
    public final void handle(Command command) {
        // Any command type other than NotificationCommand throws ClassCastException at this cast.
        NotificationCommand notificationCmd = (NotificationCommand) command;
        InsideNotificationItem item = notificationCmd.getNotificationItem();
        String TAG = StringDecoder._se_v1("").intern();
        if (item == null) {
            LogUtil.debug(TAG, StringDecoder._se_v1("").intern());
            return;
        }

        UPSNotificationMessage notification = NotificationBuilder.toMessage(item);
        String packageName = notificationCmd.getContent();
        String selfName = this.context.getPackageName();
        // The command's content must equal this app's package name; otherwise only an error is
        // logged and neither the report nor the click action happens.
        boolean isSelf = selfName.equals(packageName);
        if (isSelf) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }

        if (isSelf) {
            // The report is sent before the skip type is examined, so it goes out even for unknown
            // types.
            ReportCommand reportCommand = new ReportCommand(1030L);

             HashMap<String, String> params = new HashMap<>();
             params.put(StringDecoder._se_v1("").intern(),
                     StringDecoder._se_v1("").intern());

             String msgId = String.valueOf(notificationCmd.getMsgId());
             params.put(StringDecoder._se_v1("").intern(), msgId);

             params.put(StringDecoder._se_v1("").intern(), this.context.getPackageName());
            Context context = this.context;
            String appVersionName = AppUtil.getAppVersionName(context, context.getPackageName());
            // The version entry is added only when a non-empty version name is found, so the
            // report carries either three or four entries.
            if (!TextUtils.isEmpty(appVersionName)) {
                params.put(StringDecoder._se_v1("").intern(), appVersionName);
            }
            reportCommand.setParams(params);
            PushClient.getInstance().sendCommand(reportCommand);

            LogUtil.debug(TAG,
                    StringDecoder._se_v1("").intern() + notification.getSkipType() + StringDecoder._se_v1("").intern());
            switch (notification.getSkipType()) {
                case 1:
                    // 拉起应用
                    LaunchTopActivityTask task = new LaunchTopActivityTask(this,
                            this.context,
                            notification.getParams());
                    // The task scan and activity start run on a new thread, and the result is
                    // reported right away without waiting for that thread.
                    Thread thread = new Thread(task);
                    thread.start();

                    this.reportResult(notification);
                    return;
                case 2:
                    // 打开网页
                    Intent intent = null;
                    String webUrl = notification.getSkipContent();
                    boolean isWebUrl;
                    // Only addresses starting with one of two accepted prefixes are opened;
                    // anything else is logged and the result is still reported.
                    isWebUrl = webUrl.startsWith(StringDecoder._se_v1("").intern())
                            || webUrl.startsWith(StringDecoder._se_v1("").intern());

                    if (isWebUrl) {
                        Uri uriUrl = Uri.parse(webUrl);
                        intent = new Intent(StringDecoder._se_v1("").intern(), uriUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent = putExtras(intent, notification.getParams());
                        // A start failure, such as no installed app handling the address, is only
                        // logged.
                        try {
                            this.context.startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.error(TAG, StringDecoder._se_v1("").intern() + uriUrl);
                        }
                    } else {
                        LogUtil.error(TAG, StringDecoder._se_v1("").intern());
                    }
                    this.reportResult(notification);
                    return;
                case 3:
                    this.reportResult(notification);
                    return;
                case 4:
                    // 自定义Intent，只允许打开本应用内已导出的页面
                    String intentContent = notification.getSkipContent();
                    try {
                        // A malformed URI throws here, and the catch below logs it before the
                        // result is still reported.
                        intent = Intent.parseUri(intentContent, 1);
                        String intentPackageName = intent.getPackage();
                        // For example, an intent whose package names another app is logged and
                        // handling returns here without a result report; an empty package passes
                        // and is set to this app below.
                        if (!TextUtils.isEmpty(intentPackageName)
                                && !this.context.getPackageName().equals(intentPackageName)) {
                            LogUtil.error(TAG,
                                    StringDecoder._se_v1("").intern()
                                            + this.context.getPackageName()
                                            + StringDecoder._se_v1("").intern() + intent.getPackage());
                            return;
                        }
                        String cmpPackageName = null;
                        if (intent.getComponent() != null) {
                            cmpPackageName = intent.getComponent().getPackageName();
                        }

                        // The same rule applies to an explicit component, which could name another
                        // app's activity even when the package is empty.
                        if (!TextUtils.isEmpty(cmpPackageName)
                                && !this.context.getPackageName().equals(cmpPackageName)) {
                            LogUtil.error(TAG,
                                    StringDecoder._se_v1("").intern()
                                            + this.context.getPackageName()
                                            + StringDecoder._se_v1("").intern() + intent.getPackage());
                            return;
                        }
                        // Clearing the selector and pinning the package mean resolution can only
                        // pick activities of this app, whatever the parsed URI asked for.
                        intent.setSelector(null);
                        intent.setPackage(this.context.getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent = putExtras(intent, notification.getParams());

                        ActivityInfo info = intent.resolveActivityInfo(this.context.getPackageManager(), PackageManager.MATCH_DEFAULT_ONLY);
                        // A resolved activity that is not exported is refused without a report; if
                        // nothing resolves, startActivity throws and the catch logs it.
                        if (info != null && !info.exported) {
                            LogUtil.error(TAG,
                                    StringDecoder._se_v1("").intern() + info.toString());
                            return;
                        }
                        this.context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.error(TAG, StringDecoder._se_v1("").intern() + intentContent, e);
                    }
                    this.reportResult(notification);
                    return;
                default:
                    LogUtil.error(TAG,
                            StringDecoder._se_v1("").intern() + notification.getSkipType());
            }
        } else {
            LogUtil.error(TAG, StringDecoder._se_v1("").intern() + notification + StringDecoder._se_v1("").intern() + isSelf);
        }
    }

    private void reportResult(UPSNotificationMessage noti) {
        // Posts the result report on TaskDispatcher instead of sending it on the current thread.
        TaskDispatcher.post(new ReportResultTask(this, noti));
    }

    /**
     * Copies each entry with a non-null key as a string extra, so a null value is stored as a null
     * string and a null map leaves the intent unchanged; the same intent object is returned.
     */
    private static Intent putExtras(Intent intent, Map<String, String> map) {
        if (map != null && map.entrySet() != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null && entry.getKey() != null) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }
}

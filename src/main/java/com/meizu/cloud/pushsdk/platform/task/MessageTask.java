/*
 * Clears notifications for a target package, with the type field choosing what to clear: 0 clears
 * everything, 1 clears the notifications with the given ids, and 2 clears by the given content
 * string. Callers set type, content and ids before the base task runs. isParamsValid checks that
 * these fields match the type, and createIntent and createExtraIntents build intents that carry
 * command 64. buildStatus does the clearing itself through NotificationUtils. Every status method
 * here returns null and handleStatus does nothing, so no result is reported back.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.util.NotificationUtils;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class MessageTask extends BasePlatformTask {

    /**
     * Selects the clearing mode; only 0, 1 and 2 are handled, and any other value fails
     * isParamsValid.
     */
    private int type;
    private String content;
    private int[] ids;

    public MessageTask(Context context, String appId, String appKey,
            PushRequestBuilder pushRequestBuilder, ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, pushRequestBuilder, scheduledExecutorService);
        // The task is enabled only when this check holds at construction; buildStatus repeats the
        // same check for type 0.
        enabled = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    public MessageTask(Context context, ScheduledExecutorService scheduledExecutorService,
            boolean checkPackageName) {
        // None of the methods below read appId, appKey or the request builder, so they are passed
        // as null.
        this(context, null, null, null, scheduledExecutorService);
        this.checkServicePackage = checkPackageName;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void handleStatus(BasicPushStatus status) {

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIds(int... ids) {
        this.ids = ids;
    }

    @Override
    public boolean isParamsValid() {
        // Type 0 needs no extra data, type 1 needs at least one id and type 2 needs non-empty
        // content; for example, type 1 with an empty ids array returns false.
        if (this.type == 0) return true;
        return (this.ids != null && this.ids.length > 0 && this.type == 1)
                || (this.type == 2 && !TextUtils.isEmpty(this.content));
    }

    @Override
    public BasicPushStatus createInvalidParamStatus() {
        return null;
    }

    @Override
    public Intent createIntent() {
        // For type 0 the intent carries only the package name, the command type and the type, and
        // type 2 also carries the content.
        Intent intent = new Intent();
        intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
        intent.putExtra(StringDecoder._se_v1("").intern(), getCommandType());
        intent.putExtra(StringDecoder._se_v1("").intern(), type);
        if (this.type == 2)
            intent.putExtra(StringDecoder._se_v1("").intern(),
                    this.content);
        // type 1 is sent through the extra intents, one per id
        else if (this.type == 1) return null;
        return intent;
    }

    @Override
    public Intent[] createExtraIntents() {
        Intent[] intents = null;
        // Intents are built whenever ids is set, whatever the type; ids null returns null and an
        // empty array gives an empty result. For example, ids {3, 7} give two intents that carry
        // "3" and "7".
        if (this.ids != null) {
            intents = new Intent[this.ids.length];
            for (int i = 0; i < this.ids.length; i++) {
                String message = StringDecoder._se_v1("").intern() +
                        "" +
                        "" + this.ids[i] +
                        "" + StringDecoder._se_v1("").intern();
                DebugLogger.i(StringDecoder._se_v1("").intern(), message);
                Intent intent = new Intent();
                intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
                intent.putExtra(StringDecoder._se_v1("").intern(), getCommandType());
                intent.putExtra(StringDecoder._se_v1("").intern(), type);
                intent.putExtra(StringDecoder._se_v1("").intern(), "" + this.ids[i]);
                intents[i] = intent;
            }
        }
        return intents;
    }

    @Override
    public BasicPushStatus buildStatus() {
        String serviceContainerPkgName = targetPackage;
        String tag = StringDecoder._se_v1("").intern();
        // Clearing is scoped to targetPackage; type 1 with ids null clears nothing.
        switch (type) {
            case 1:
                if (ids != null) {
                    for (int key : ids) {
                        DebugLogger.e(tag, StringDecoder
                                ._se_v1("")
                                .intern() + key);
                        NotificationUtils.clearNotification(this.context, serviceContainerPkgName, key);
                    }
                    break;
                }
                break;
            case 2:
                NotificationUtils.clearNotification(this.context, serviceContainerPkgName, content);
                break;
            case 0:
                // When the check fails, the package-less clearAllNotification runs first, and the
                // package-scoped call below still runs because there is no break inside the if.
                if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                    DebugLogger.e(tag, StringDecoder
                            ._se_v1("").intern());
                    NotificationUtils.clearAllNotification(this.context);
                }
                NotificationUtils.clearAllNotification(this.context, serviceContainerPkgName);
                break;
        }
        return null;
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return null;
    }

    @Override
    public int getCommandType() {
        return 64;
    }
}

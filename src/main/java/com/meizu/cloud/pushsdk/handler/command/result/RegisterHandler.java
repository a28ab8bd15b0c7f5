/*
 * Handles the registration result intent. It accepts the intent by action and string param, parses
 * a RegisterStatus, stores the push id with an absolute expiry time, and forwards the status to
 * the HandlerListener. After handling, onPostHandle schedules obtainToken on CachedExecutor, so
 * token work runs off the calling thread. obtainToken acts only when an update is flagged as
 * pending for the push service package. It clears that flag first, then requests a token only if
 * none is stored, and saves the result when it is non-empty.
 */
package com.meizu.cloud.pushsdk.handler.command.result;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.handler.HandlerListener;
import com.meizu.cloud.pushsdk.handler.action.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotifyCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatusParser;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

public class RegisterHandler extends BaseMessageHandler {

    public RegisterHandler(Context context, HandlerListener handler) {
        super(context, handler);
    }

    /**
     * This is the static entry used by the executor task, and it only delegates to the private
     * obtainToken.
     */
    public static void runUpdateSettingsTask(RegisterHandler registerHandler) {
        registerHandler.obtainToken();
    }

    private void obtainToken() {
        String pushPackage = MzSystemUtils.getMzPushServicePackageName(getContext());
        if (PackageUtils.isUpdatePending(getContext(), pushPackage)) {
            // Because the flag is cleared before the request, an empty result is not retried. A
            // later call returns early until something sets the flag again.
            PackageUtils.setUpdatePending(getContext(), pushPackage, false);
            // a stored token is kept; only an empty one is requested again
            if (!TextUtils.isEmpty(PackageUtils.getToken(getContext(), pushPackage))) {
                return;
            }
            // An empty result is discarded, so the stored token stays empty.
            String token = requestToken();
            if (!TextUtils.isEmpty(token)) {
                PackageUtils.saveToken(getContext(), pushPackage, token);
            }
        }
    }

    @Override
    public int getType() {
        return 512;
    }

    public void handleStatusAsync(RegisterStatus registerStatus) {
        // The registerStatus argument is not used by the task. Every handled registration queues
        // one obtainToken run, whatever the status holds.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runUpdateSettingsTask(RegisterHandler.this);
            }
        });
    }

    public void dispatchStatus(RegisterStatus registerStatus, NotifyCallback callback) {
        // The callback is ignored. Nothing is delivered when either the listener or the status is
        // null.
        if(getHandler() != null && registerStatus != null)
            getHandler().onRegisterStatus(getContext(), registerStatus);
    }

    @Override
    public void showNotification(Object registerStatus, NotifyCallback callback) {
        dispatchStatus((RegisterStatus) registerStatus, callback);
    }

    @Override
    public boolean canHandleIntent(Intent intent) {
        DebugLogger.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String action = intent.getAction();
        // Both the action and the string param must equal their decoded constants for this handler
        // to take the intent.
        if (StringDecoder._se_v1("").intern().equals(action)) {
            String message = getStringParam(intent);
            if (StringDecoder._se_v1("").intern().equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseStatus(intent);
    }

    @Override
    public void onPostHandle(Object registerStatus) {
        handleStatusAsync((RegisterStatus) registerStatus);
    }

    public RegisterStatus parseStatus(Intent intent) {
        RegisterStatus registerStatus;

        String message = intent.getStringExtra(StringDecoder._se_v1("").intern());
        // A non-empty string extra is parsed as text. Otherwise the serializable extra is cast to
        // RegisterStatus.
        if (!TextUtils.isEmpty(message))
            registerStatus = UnRegisterStatusParser.parseRegisterStatus(message);
        else
            registerStatus = (RegisterStatus) intent.getSerializableExtra(StringDecoder._se_v1("").intern());

        // Only a non-empty push id is stored. An empty id leaves the previously saved id and
        // expiry unchanged.
        if (!TextUtils.isEmpty(registerStatus.getPushId())) {
            PackageUtils.savePushId(getContext(), registerStatus.getPushId(), getContext().getPackageName());
            // Expiry is stored as absolute seconds: the current time in milliseconds divided by
            // 1000, plus getExpireTime. For example, 1000000000 s plus 3600 gives 1000003600,
            // which is then cast to int.
            PackageUtils.savePushIdExpireTime(getContext(), (int) (System.currentTimeMillis() / 1000 +
                    registerStatus.getExpireTime()), getContext().getPackageName());
        }
        return registerStatus;
    }
}

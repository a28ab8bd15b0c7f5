/*
 * Registers the app for a push id and caches the id per target package. register checks the stored
 * push id and its absolute expiry against the current device id. While they hold, it returns the
 * cached id with its remaining lifetime; otherwise it asks the server through sender.postRegister
 * and stores the new id and expiry. When no device id is available it reschedules itself on a
 * second executor, and a handler on the main looper then calls executeAsync. Results go to the
 * target package, or to the app's own package, through PlatformMessageSender.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.common.thread.executor.ExecutorProvider;
import com.meizu.cloud.pushsdk.network.error.ResponseError;
import com.meizu.cloud.pushsdk.networking.http.HttpRequest;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.PushIdCodec;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.support.DeviceIdHelper;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterTask extends BasePlatformTask {
    /**
     * Counts consecutive reschedules made for a missing device id; register resets it to 0
     * whenever it goes on to the network call.
     */
    private int retryCount = 0;
    private ScheduledExecutorService executor2;
    private Handler handler;

    public RegisterTask(Context context, String appId, String appKey, PushRequestBuilder pushRequestBuilder,
            ScheduledExecutorService scheduledExecutorService) {
        super(context, appId, appKey, pushRequestBuilder, scheduledExecutorService);
        // Delayed retries run on this executor from ExecutorProvider, not on the executor passed
        // to the base class.
        this.executor2 = (ScheduledExecutorService) ExecutorProvider.getExecutor();
        // Handler on the main looper: message 0, sent by scheduleRegister, reruns the task through
        // executeAsync, and other message codes are ignored.
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    RegisterTask.this.executeAsync();
                }

            }
        };
    }

    public RegisterTask(Context context, PushRequestBuilder pushRequestBuilder,
            ScheduledExecutorService scheduledExecutorService) {
        this(context, null, null, pushRequestBuilder, scheduledExecutorService);
    }

    public RegisterTask(Context context, PushRequestBuilder pushRequestBuilder,
            ScheduledExecutorService scheduledExecutorService, boolean checkPackageName) {
        this(context, pushRequestBuilder, scheduledExecutorService);
        this.checkServicePackage = checkPackageName;
    }

    // True when the push id is missing, was issued for another device or has expired.
    private boolean shouldRefresh(String deviceId, String pushId, int expireTime) {
        // Times are in seconds. The empty checks come first, so startsWith never runs on a null
        // pushId; for example, deviceId "AB" with pushId "AB9" and a future expiry gives false,
        // while pushId "XY9" gives true.
        return TextUtils.isEmpty(deviceId) ||
                TextUtils.isEmpty(pushId) ||
                (!pushId.startsWith(deviceId) || System
                .currentTimeMillis() / 1000L > expireTime);
    }

    public void scheduleRegister(long delay) {
        this.executor2.schedule(new Runnable() {
            @Override
            public void run() {
                // The device id is fetched on the executor thread first, and only then is the main
                // looper asked to rerun the task.
                DeviceIdHelper.getDeviceId(RegisterTask.this.context);
                RegisterTask.this.handler.sendEmptyMessage(0);
            }
        }, delay, TimeUnit.SECONDS);
    }

    @Override
    public void handleStatus(BasicPushStatus status) {
        // The cast expects every status passed to this task to be a RegisterStatus.
        sendStatus((RegisterStatus) status);
    }

    public void sendStatus(RegisterStatus status) {
        // Falls back to the app's own package when no target package is set.
        final String packageName = !TextUtils.isEmpty(this.targetPackage) ?
                this.targetPackage : this.context.getPackageName();
        PlatformMessageSender.sendPushStatus(this.context, packageName, status);
    }

    @Override
    public boolean isParamsValid() {
        String tag = StringDecoder._se_v1("").intern();
        DebugLogger.e(tag,
                StringDecoder._se_v1("").intern() +
                        MzSystemUtils.isBrandMeizu(context));
        // Both appId and appKey must be non-empty; the constructors that take no appId or appKey
        // pass null for them.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    // The stored push id is checked as is first, then in its decoded form.
    public boolean isPushIdExpired(String pushId, int expireTime) {
        String deviceId = DeviceIdHelper.getDeviceId(this.context);
        boolean expired = this.shouldRefresh(deviceId, pushId, expireTime);
        // The decoded form is checked only when the raw form needs a refresh, and its answer then
        // decides; a raw id that passes returns false at once.
        return expired ? this.shouldRefresh(deviceId, PushIdCodec.decode(pushId), expireTime) : expired;
    }

    @Override
    public BasicPushStatus createInvalidParamStatus() {
        // Invalid parameters are reported as the status that isServicePackageChanged builds.
        return isServicePackageChanged();
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder._se_v1("").intern(), this.appId);
        intent.putExtra(StringDecoder._se_v1("").intern(), this.appKey);
        intent.putExtra(StringDecoder._se_v1("").intern(), context.getPackageName());
        intent.putExtra(StringDecoder._se_v1("").intern(), getCommandType());
        return intent;
    }

    @Override
    public BasicPushStatus buildStatus() {
        RegisterStatus status = this.register();
        return status;
    }

    @Override
    public BasicPushStatus buildFallbackStatus() {
        return buildUnregisterStatus();
    }

    @Override
    public int getCommandType() {
        return 2;
    }

    public RegisterStatus isServicePackageChanged() {
        RegisterStatus status = new RegisterStatus();
        // appId is checked before appKey, so when both are empty only the appId message is set;
        // when both are present the status has a code and no message.
        status.setCode(StringDecoder._se_v1("").intern());
        if (TextUtils.isEmpty(appId)) {
            status.setMessage(StringDecoder._se_v1("").intern());
        } else if (TextUtils.isEmpty(appKey)) {
            status.setMessage(StringDecoder._se_v1("").intern());
        }
        return status;
    }

    public RegisterStatus buildUnregisterStatus() {
        // buildFallbackStatus returns this, so the fallback status is always null.
        RegisterStatus status = null;
        return status;
    }

    public RegisterStatus register() {
        RegisterStatus status = new RegisterStatus();
        String pushId = PackageUtils.getPushId(this.context, this.targetPackage);
        int expireTime = PackageUtils.getPushIdExpireTime(this.context, this.targetPackage);
        if (this.isPushIdExpired(pushId, expireTime)) {
            // The old id is overwritten with an empty string before any new one is fetched, so a
            // retry or a failed request leaves no stale id stored.
            PackageUtils.putPushId(this.context, "", this.targetPackage);
            String deviceId = DeviceIdHelper.getDeviceId(this.context);
            String tag = StringDecoder._se_v1("").intern();
            // Without a device id, retry up to three times with a growing delay.
            if (TextUtils.isEmpty(deviceId) && this.retryCount < 3) {
                DebugLogger.i(tag,
                        StringDecoder._se_v1("").intern() + this.retryCount * 10
                                + StringDecoder._se_v1("").intern());
                // Delays are retryCount * 10 seconds, giving 0, 10 and 20 for the first three
                // misses; on the fourth miss retryCount is 3, so the else branch posts the request
                // with the empty device id.
                this.scheduleRegister((long) (this.retryCount * 10));
                ++this.retryCount;
                status.setCode(StringDecoder._se_v1("").intern());
                status.setMessage(StringDecoder._se_v1("").intern());
            } else {
                this.retryCount = 0;
                // Reaching this branch resets the counter, so a later missing device id starts
                // again at zero delay.
                HttpRequest request = this.sender.postRegister(this.appId, this.appKey, deviceId);
                if (request.isSuccess()) {
                    status = new RegisterStatus((String) request.getResult());
                    DebugLogger.e(tag, StringDecoder
                            ._se_v1("").intern() + status);
                    // The server's expiry is relative and is stored as an absolute second count;
                    // for example, now 1000 and expiry 86400 store 87400.
                    if (!TextUtils.isEmpty(status.getPushId())) {
                        PackageUtils.putPushId(this.context, status.getPushId(), this.targetPackage);
                        PackageUtils.putPushIdExpireTime(this.context, (int) (System
                                .currentTimeMillis() / 1000L +
                                status.getExpireTime()), this.targetPackage);
                    }
                } else {
                    ResponseError error = request.getError();
                    // The raw response is logged only when one exists, and the code and message
                    // are copied from the error either way.
                    if (error.getResponse() != null)
                        DebugLogger.e(tag, StringDecoder
                                ._se_v1("").intern() + error
                                .getErrorCode() + StringDecoder._se_v1("").intern() +
                                error.getResponse());
                    status.setCode(String.valueOf(error.getErrorCode()));
                    status.setMessage(error.getErrorMessage());
                    DebugLogger.e(tag, StringDecoder
                            ._se_v1("").intern() + status);
                }
            }
        } else {
            status.setCode(StringDecoder._se_v1("").intern());
            status.setMessage(StringDecoder
                    ._se_v1("").intern());
            status.setPushId(pushId);
            // Turns the stored absolute expiry back into remaining seconds; for example, a stored
            // 87400 at time 50000 gives 37400.
            int expireTime1 = (int) (expireTime - System
                    .currentTimeMillis() / 1000L);
            status.setExpireTime(expireTime1);
        }

        return status;
    }


}

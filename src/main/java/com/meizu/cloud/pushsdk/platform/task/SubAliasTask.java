/*
 * Subscribes, unsubscribes or reads an alias for a push id, as command type 8 run by
 * BasePlatformTask. operationType picks the action. Operations 0 and 1 go to the platform service
 * by intent or, on the local path, to a request built by the sender, while 2 answers only from the
 * alias stored on the device. A per-instance map remembers, for each target package and operation,
 * whether a request is still due, so a repeated call with an unchanged alias can be answered
 * locally. Statuses go to the target package, or to the app itself when none is set.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;
import com.meizu.cloud.pushsdk.networking.http.HttpRequest;
import com.meizu.cloud.pushsdk.network.error.ResponseError;
import com.meizu.cloud.pushsdk.util.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class SubAliasTask extends BasePlatformTask {
    /**
     * Key is the target package, a separator and operationType. True means a request is still due;
     * false means the last one returned the expected code.
     */
    private final Map<String, Boolean> aliasBindings = new HashMap<>();
    private String pushId;
    private int operationType;
    private String alias;

    /**
     * Leaves appId, appKey and pushId null; they must be set through the setters, or isParamsValid
     * fails.
     */
    public SubAliasTask(Context context, PushRequestBuilder sender, ScheduledExecutorService executor) {
        this(context, null, null, null, sender, executor);
    }

    public SubAliasTask(Context context, PushRequestBuilder sender, ScheduledExecutorService executor, boolean checkServicePackage) {
        this(context, sender, executor);
        this.checkServicePackage = checkServicePackage;
    }

    /**
     * @param context 上下文环境内容
     */
    public SubAliasTask(Context context, String appId, String appKey, PushRequestBuilder sender, ScheduledExecutorService executor) {
        super(context, appId, appKey, sender, executor);
    }

    public SubAliasTask(Context context, String appId, String appKey, String pushId, PushRequestBuilder sender, ScheduledExecutorService executor) {
        this(context, appId, appKey, sender, executor);
        this.pushId = pushId;
    }

    private void saveSubscribeState(boolean needSubscribe){
        aliasBindings.put(targetPackage + StringDecoder.decode("").intern() + operationType, needSubscribe);
    }
    private void saveAlias(String alias){
        // Stored under targetPackage, or under the app's own package when none is set, matching
        // the key loadAlias reads.
        PackageUtils.writeAlias(context, !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName(), alias);
    }

    private String loadAlias(){
        return PackageUtils.readAlias(context, !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName());
    }

    /**
     * A missing entry counts as a request being due, so the first call for a package and operation
     * on an instance sends one.
     */
    private boolean shouldSubscribe(){
        Boolean subscribedAlias = aliasBindings.get(targetPackage + StringDecoder.decode("").intern() + operationType);
        /**
         * 1. 没有保存过别名订阅信息
         * 2. 保存过，但是需要重新订阅的
         */
        if(null == subscribedAlias || subscribedAlias){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Writes the alias on the device only when the task is disabled and targetPackage equals one
     * specific value.
     */
    private boolean shouldSaveAliasLocally(){
        if(!enabled && StringDecoder.decode("").intern().equals(targetPackage))
            return true;
        else
            return false;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    @Override
    public void handleStatus(BasicPushStatus basicPushStatus) {
        sendSubAliasStatus((SubAliasStatus)basicPushStatus);
    }

    public void sendSubAliasStatus(SubAliasStatus subAliasStatus) {
        PlatformMessageSender.sendSubAliasStatus(context,
                !TextUtils.isEmpty(targetPackage) ? targetPackage : context.getPackageName(),
                subAliasStatus);
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public boolean isParamsValid(){
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(pushId);
    }

    @Override
    public BasicPushStatus createInvalidParamStatus(){
        return buildParamErrorStatus();
    }

    @Override
    public Intent createIntent() {
        Intent intent = null;
        // Operation 2 yields no intent, so executeTask starts no service and the answer comes from
        // buildFallbackStatus alone.
        if(operationType != 2) {
            intent = new Intent();
            intent.putExtra(StringDecoder.decode("").intern(), appId);
            intent.putExtra(StringDecoder.decode("").intern(), appKey);
            intent.putExtra(StringDecoder.decode("").intern(), context.getPackageName());
            intent.putExtra(StringDecoder.decode("").intern(), pushId);
            //推送命令
            intent.putExtra(StringDecoder.decode("").intern(), getCommandType());
            intent.putExtra(StringDecoder.decode("").intern(), operationType);
            intent.putExtra(StringDecoder.decode("").intern(), alias);
        }
        return intent;
    }

    @Override
    public BasicPushStatus buildStatus() {
        return buildSubscriptionStatus();
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    @Override
    public BasicPushStatus buildFallbackStatus(){
        return buildAliasStatus();
    }

    @Override
    public int getCommandType() {
        return 8;
    }

    /**
     * The message names the first empty field, checked in the order appId, appKey, pushId; if none
     * is empty, the status carries only the code.
     */
    public SubAliasStatus buildParamErrorStatus() {
        SubAliasStatus status = new SubAliasStatus();
        status.setCode(StringDecoder.decode("").intern());
        String resultTag = null;
        if(TextUtils.isEmpty(appId)) {
            resultTag = StringDecoder.decode("").intern();
        } else if(TextUtils.isEmpty(appKey)) {
            resultTag = StringDecoder.decode("").intern();
        } else if(TextUtils.isEmpty(pushId)) {
            resultTag = StringDecoder.decode("").intern();
        } else {
            return status;
        }
        status.setMessage(resultTag);
        return status;
    }

    /**
     * Decides locally whether a request is needed, sends it synchronously through the sender, and
     * turns the response into the status.
     */
    public SubAliasStatus buildSubscriptionStatus() {
        HttpRequest request = null;
        SubAliasStatus subAliasStatus = new SubAliasStatus();
        subAliasStatus.setPushId(pushId);
        subAliasStatus.setMessage("");
        String resultCode = StringDecoder.decode("").intern();
        switch (operationType) {
            case 0:
                // alias must be set before operation 0, since equals is called on it. Example:
                // alias "a", stored alias "a" and map entry false give no request and a local
                // answer; with stored alias "b", a request is sent.
                if(!(alias.equals(loadAlias())) || shouldSubscribe()){
                    // Marked as due before the request, so a failed request leaves it true and the
                    // next call sends again.
                    saveSubscribeState(true);
                    if(shouldSaveAliasLocally())
                        saveAlias(alias);
                    request = sender.postConfig(appId, appKey, pushId, alias);
                }else {
                    // 别名未变化且无需重新订阅
                    subAliasStatus.setAlias(alias);
                    subAliasStatus.setCode(resultCode);
                }
                break;
            case 1:
                // For unsubscribe, a request goes out while an alias is still stored or a request
                // is still due.
                if(!TextUtils.isEmpty(loadAlias()) || shouldSubscribe()){
                    saveSubscribeState(true);
                    if(shouldSaveAliasLocally())
                        saveAlias("");
                    request = sender.postLog(appId, appKey, pushId, alias);
                }else {
                    subAliasStatus.setAlias("");
                    subAliasStatus.setCode(resultCode);
                }
                break;
            // Read only: returns the stored alias with the local code and sends nothing.
            case 2:
                subAliasStatus.setCode(resultCode);
                subAliasStatus.setAlias(loadAlias());
                break;
        }
        // request stays null for operation 2, for local answers and for any other operationType;
        // the last returns only pushId and an empty message.
        if(null != request){
            String tag = StringDecoder.decode("").intern();
            if (request.isSuccess()) {
                // The status is rebuilt from the response body, replacing the object built above.
                // Only a code equal to resultCode clears the due flag.
                subAliasStatus = new SubAliasStatus((String) request.getResult());
                DebugLogger.e(tag, StringDecoder.decode("").intern() + subAliasStatus);
                // 请求成功，标记为无需重新订阅
                if(resultCode.equals(subAliasStatus.getCode()))
                    saveSubscribeState(false);
            } else {
                ResponseError error = request.getError();
                if (null != error.getErrorDetail()) {
                    DebugLogger.e(tag, StringDecoder.decode("").intern() + error.getErrorCode() + StringDecoder.decode("").intern() + error.getErrorDetail());
                }
                // On failure, the error's code and message replace the status fields, and
                // executeTask then judges them with isErrorStatus and isRetryableCode.
                subAliasStatus.setCode(String.valueOf(error.getErrorCode()));
                subAliasStatus.setMessage(error.getErrorMessage());
                DebugLogger.e(tag, StringDecoder.decode("").intern() + subAliasStatus);
            }
        }
        return subAliasStatus;
    }

    /**
     * Only operation 2 gets a fallback status. Otherwise the result is null, and executeTask
     * reports nothing before starting the service.
     */
    public SubAliasStatus buildAliasStatus() {
        SubAliasStatus aliasResponse = null;
        switch (operationType) {
            case 2:
                aliasResponse = new SubAliasStatus();
                aliasResponse.setCode(StringDecoder.decode("").intern());
                aliasResponse.setPushId(pushId);
                aliasResponse.setAlias(loadAlias());
                aliasResponse.setMessage(StringDecoder.decode("").intern());
                break;
        }
        return aliasResponse;
    }
}

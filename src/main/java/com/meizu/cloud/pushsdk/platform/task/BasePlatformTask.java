/*
 * Runs one push platform command for an app. It checks the parameters, then either hands the
 * command to a platform service through intents or, when no service can be used, asks the subclass
 * to build a status itself, and reports results through handleStatus. Subclasses supply the
 * parameter check, the intents and the status builders, and executeTask chooses among them.
 * resolveServiceName must run before startPlatformService, because it stores the service package
 * that each started intent is bound to; canStartService does this as part of its check.
 * executeAsync runs the same flow on the executor when one is given.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushCacheManager;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestBuilder;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public abstract class BasePlatformTask<T extends BasicPushStatus> {
    /**
     * Cleared through setEnabled; when false, canStartService fails, so executeTask takes the
     * local status path.
     */
    public boolean enabled = true;
    public String appId;
    public String appKey;
    public String targetPackage;
    public final PushRequestBuilder sender;
    public final Context context;
    /**
     * When false, canStartService fails without resolving a service, and isServicePackageChanged
     * returns false.
     */
    public boolean checkServicePackage = true;
    private ScheduledExecutorService executor;
    /**
     * Package of the service last picked by resolveServiceName; null until then, and
     * startPlatformService binds intents to it.
     */
    private String servicePackage = null;

    /**
     * @param context 上下文环境内容
     */
    public BasePlatformTask(Context context, String appId, String appKey, PushRequestBuilder sender, ScheduledExecutorService executor) {
        this.executor = executor;
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        this.sender = sender;
    }

    /**
     * Codes from 110000 to 200000, both ends included, make executeTask report the status: 150000
     * qualifies, 200001 does not.
     */
    private boolean isRetryableCode(int code) {
        return (code >= 110000) && (code <= 200000);
    }

    /**
     * Parses the code as a decimal int, so a non-numeric code throws NumberFormatException. Codes
     * 201 to 599, 1001 to 1999, and 0 count as errors; 200, 600 and 1000 do not.
     */
    private boolean isErrorStatus(T basicPushStatus){
        int code = Integer.valueOf(basicPushStatus.getCode());
        if ((code > 200) && (code < 600)) {
            return true;
        } else if ((code > 1000) && (code < 2000)) {
            return true;
        }
        if (0 == code) return true;
        return false;
    }

    /**
     * True when checking is on and the app's own package differs from the resolved service
     * package, including when nothing was resolved and servicePackage is null.
     */
    private boolean isServicePackageChanged(){
        if(checkServicePackage && !context.getPackageName().equals(servicePackage))
            return true;
        else
            return false;
    }

    /**
     * Queries the services that answer the action, prefers a match from one specific package, and
     * otherwise takes the first result. It stores that package in servicePackage and returns the
     * class name; on an empty action or no match it returns null and leaves servicePackage
     * unchanged.
     */
    public String resolveServiceName(Context context, String serviceName) {
        String className = null;
        if(!TextUtils.isEmpty(serviceName)) {
            Intent in = new Intent(serviceName);
            List list = context.getPackageManager().queryIntentServices(in, 0);
            if(list != null) {
                Iterator it = list.iterator();

                while(it.hasNext()) {
                    ResolveInfo _info = (ResolveInfo)it.next();
                    String pkgName = _info.serviceInfo.packageName;
                    if(StringDecoder.decode("").intern().equals(pkgName)) {
                        servicePackage = _info.serviceInfo.packageName;
                        className = _info.serviceInfo.name;
                        break;
                    }
                }

                if(TextUtils.isEmpty(className) && list.size() > 0) {
                    servicePackage = ((ResolveInfo)list.get(0)).serviceInfo.packageName;
                    className = ((ResolveInfo)list.get(0)).serviceInfo.name;
                }
            }
        }

        DebugLogger.i(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + servicePackage);
        return className;
    }

    /**
     * Any exception from starting the service is logged and swallowed, so executeTask goes on with
     * the remaining intents.
     */
    public void startPlatformService(Intent intent) {
        try {
            intent.setPackage(servicePackage);
            intent.setAction(StringDecoder.decode("").intern());
            context.startService(intent);
        } catch (Exception e) {
            DebugLogger.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern() + e.getMessage());
        }
    }

    public abstract void handleStatus(T status);

    public abstract T createInvalidParamStatus();

    public abstract T buildStatus();

    public abstract boolean isParamsValid();

    public abstract Intent createIntent();

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    /**
     * Subclasses may return an array of further intents, each started after the main one.
     */
    public Intent[] createExtraIntents() {
        return null;
    }

    public abstract int getCommandType();

    /**
     * Short-circuits: resolveServiceName, and with it the servicePackage update, runs only when
     * checking is on and the task is enabled.
     */
    public boolean canStartService() {
        return checkServicePackage && enabled && !TextUtils.isEmpty(resolveServiceName(this.context, StringDecoder.decode("").intern()));
    }

    public void setEnabled(boolean isEnable) {
        this.enabled = isEnable;
    }

    /**
     * Command types 2 and 32 skip the fallback status when a service is started, and may return
     * early on the local path.
     */
    public boolean isNoStatusType() {
        return 2 == getCommandType() || 32 == getCommandType();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Returns true unless a status was produced and isErrorStatus rejects its code; a null status
     * counts as success.
     */
    public boolean executeTask() {
        String tag = StringDecoder.decode("").intern();
        T invalidStatus = null;
        //校验参数
        if (!isParamsValid()) {
            DebugLogger.e(tag, StringDecoder.decode("").intern());
            invalidStatus = createInvalidParamStatus();
            handleStatus(invalidStatus);
        } else if (canStartService()) {
            DebugLogger.i(tag, StringDecoder.decode("").intern());
            // The fallback status is reported before the service is started, and its code alone
            // decides this branch's return value.
            if(!isNoStatusType()) {
                invalidStatus = buildFallbackStatus();
                if (null != invalidStatus) {
                    DebugLogger.e(tag, StringDecoder.decode("").intern() + invalidStatus);
                    handleStatus(invalidStatus);
                }
            }
            //Intent中存放参数信息
            Intent i = createIntent();
            if (null != i)
                startPlatformService(i);
            //额外的一些Intent参数
            Intent[] extraIntents = createExtraIntents();
            if (null != extraIntents) {
                DebugLogger.e(tag, StringDecoder.decode("").intern() + extraIntents.length);
                for (Intent _i : extraIntents) {
                    startPlatformService(_i);
                }
            }
            PushCacheManager.refresh(context);
        } else {
            // Local path: the subclass builds the status itself. A null status means nothing is
            // reported and the task succeeds.
            invalidStatus = buildStatus();
            DebugLogger.i(tag, StringDecoder.decode("").intern() + invalidStatus);
            if (null != invalidStatus) {
                if (isNoStatusType()) {
                    String code = invalidStatus.getCode();
                    if (StringDecoder.decode("").intern().equals(code)) {
                        return true;
                    }
                }

                // A service from another package was found, so the status is reported whatever its
                // code.
                if (isServicePackageChanged()) {
                    String errorCode = StringDecoder.decode("").intern();
                    DebugLogger.e(tag, errorCode);
                    handleStatus(invalidStatus);
                } else {
                    String oldCode = invalidStatus.getCode();
                    // An empty code is replaced by a default before parsing; a non-numeric code
                    // still throws in Integer.valueOf.
                    if (TextUtils.isEmpty(oldCode)) {
                        oldCode = StringDecoder.decode("").intern();
                    }
                    String code = invalidStatus.getCode();
                    if (StringDecoder.decode("").intern().equals(code)) {
                        handleStatus(invalidStatus);
                    }
                    int sCode = Integer.valueOf(oldCode);
                    if (isRetryableCode(sCode)) {
                        final String errorCode = StringDecoder.decode("").intern() + sCode + StringDecoder.decode("").intern() + invalidStatus.getMessage();
                        DebugLogger.e(tag, errorCode);
                        handleStatus(invalidStatus);
                    }

                }
            }
        }
        boolean success = true;
        if (null != invalidStatus) {
            DebugLogger.e(tag, StringDecoder.decode("").intern() + invalidStatus.getCode());
            success = !isErrorStatus(invalidStatus);
        }
        return success;
    }

    public abstract T buildFallbackStatus();

    /**
     * With an executor, returns true at once and drops the task's own result; without one, runs on
     * the calling thread and returns executeTask's result.
     */
    public boolean executeAsync() {
        if (null != executor) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    executeTask();
                }
            });
            return true;
        } else {
            return executeTask();
        }
    }
}

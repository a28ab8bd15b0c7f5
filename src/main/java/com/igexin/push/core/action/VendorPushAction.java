/*
 * Stops a running push task and cancels its notification, and can also clear all of the app's
 * notifications, including those of a vendor push channel. parseAction builds a
 * VendorPushActionBean from three required keys and an optional boolean. executeAction finds the
 * task's message id in the session database and fetches the task from PushConfig.pushTaskMap by
 * the joined key. It marks the task stopped, deletes its record, cancels its stored notification
 * when the per-action fits, and removes a matching wakeup task. If nothing was cancelled and
 * clearNotifications is set, it cancels all notifications, calls a vendor client method chosen by
 * brand code, then dispatches the doActionId.
 */
package com.igexin.push.core.action;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.sdk.AssistManager;
import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.VendorPushActionBean;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.launch.WakeupTask;
import com.igexin.push.core.launch.WakeupTaskManager;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;
import com.meizu.cloud.pushsdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONObject;

public class VendorPushAction implements PushMessageInterface {
    private static final String logTag = new StringBuilder(StringDecoder._se_v1("").intern()).append(VendorPushAction.class.getName()).toString();

    /**
     * Deletes the rows matching taskId from a session-database table. Failures are only logged, so
     * the caller goes on regardless.
     */
    private static void deleteRecord(String taskId) {
        try {
            LogUtil.log(logTag + StringDecoder._se_v1("").intern() + taskId);
            PushCore.instance.getSession().database.delete(StringDecoder._se_v1("").intern(),
                    new String[]{StringDecoder._se_v1("").intern()}, new String[]{taskId});
        } catch (Throwable t) {
            LogUtil.log(logTag + StringDecoder._se_v1("").intern() + t.toString());
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        String taskIdColumn = StringDecoder._se_v1("").intern();
        String tableName = StringDecoder._se_v1("").intern();
        VendorPushActionBean vendorPushActionBean = (VendorPushActionBean) baseActionBean;
        String taskId = vendorPushActionBean.taskId;
        Context context = PushConfig.appContext;
        String notificationType = StringDecoder._se_v1("").intern();
        // The same decoded string serves as the system service name here and, further down, as the
        // action type a task's per-action must have before its notification is cancelled.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationType);
        // Records whether one task notification was cancelled. When true, the clear-all step below
        // is skipped.
        boolean cancelled = false;
        // A null or empty taskId skips the lookup and goes straight to the clear-all check.
        if (!TextUtils.isEmpty(taskId)) {
            Cursor cursor = null;
            try {
                cursor = PushCore.instance.getSession().database.query(tableName, new String[]{taskIdColumn},
                        new String[]{taskId}, StringDecoder._se_v1("").intern());
                if (cursor != null) {
                    String key;
                    // Only the first matching row is read. No row gives an empty key, and nothing
                    // is stopped.
                    if (cursor.moveToFirst()) {
                        String messageId = cursor.getString(cursor.getColumnIndex(StringDecoder._se_v1("").intern()));
                        PushDispatcher.getInstance();
                        // pushTaskMap is keyed by taskId joined with messageId, so both are needed
                        // to find the task.
                        key = PushDispatcher.joinKey(taskId, messageId);
                    } else {
                        key = "";
                    }
                    if (!key.equals("")) {
                        PushTaskBean pushTask = PushConfig.pushTaskMap.get(key);
                        if (pushTask != null) {
                            // The task is stopped and its record deleted even when no notification
                            // is cancelled below.
                            pushTask.setStop(true);
                            deleteRecord(taskId);
                            String perActionId = String.valueOf(pushTask.getPerActionid());
                            // All three conditions must hold to cancel: the per-action id differs
                            // from a decoded value, that action has the notification type, and a
                            // notification id is stored for this taskId.
                            if (!perActionId.equals(StringDecoder._se_v1("").intern())
                                    && pushTask.getBaseAction(perActionId).getType().equals(notificationType)
                                    && PushConfig.notificationIds.containsKey(taskId)) {
                                // The stored notification id is cancelled, then dropped from
                                // notificationIds.
                                notificationManager.cancel(PushConfig.notificationIds.get(taskId).intValue());
                                PushConfig.notificationIds.remove(taskId);
                                cancelled = true;
                            }
                            // The wakeup task is looked up under the fixed id 11111111 and removed
                            // only if its key equals this taskId.
                            WakeupTask wakeupTask = WakeupTaskManager.getInstance().getTask(Long.valueOf(11111111L));
                            if (wakeupTask != null && wakeupTask.getKey().equals(taskId)) {
                                WakeupTaskManager.getInstance().removeTask(wakeupTask);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // a failed lookup leaves the notifications as they are
            } finally {
                // The cursor is closed on every path, including when a step inside the try throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        try {
            // Clear-all runs only when no single task notification was cancelled above and the
            // bean asks for it.
            if (!cancelled && vendorPushActionBean.clearNotifications) {
                LogUtil.log(logTag + StringDecoder._se_v1("").intern());
                notificationManager.cancelAll();
                AssistManager assistManager = AssistManager.getInstance();
                Context appContext = PushConfig.appContext;
                AbstractPushManager pushManager = assistManager.pushManager;
                // Vendor clearing needs a push manager that reports support. Its brand code then
                // picks which client class is called, and any other brand code skips this step.
                if (pushManager != null && pushManager.isSupport()) {
                    boolean firstBrandMatches = assistManager.pushManager.getBrandCode().equals(StringDecoder._se_v1("").intern());
                    String errorPrefix = StringDecoder._se_v1("").intern();
                    String methodName = StringDecoder._se_v1("").intern();
                    if (firstBrandMatches) {
                        try {
                            String registerCommand = MiPushClient.COMMAND_REGISTER;
                            // The method named by methodName is looked up on the class and invoked
                            // statically with the app context. Any failure, such as
                            // NoSuchMethodException, is logged after errorPrefix.
                            MiPushClient.class.getDeclaredMethod(methodName, Context.class).invoke(null, appContext);
                        } catch (Throwable t) {
                            LogUtil.log(errorPrefix + t.toString());
                        }
                        LogUtil.log(StringDecoder._se_v1("").intern());
                    } else if (assistManager.pushManager.getBrandCode().equals(StringDecoder._se_v1("").intern())) {
                        try {
                            PushManager.class.getDeclaredMethod(methodName, Context.class).invoke(null, appContext);
                        } catch (Throwable t) {
                            LogUtil.log(errorPrefix + t.toString());
                        }
                        LogUtil.log(StringDecoder._se_v1("").intern());
                    }
                }
            }
        } catch (Throwable t) {
            // clearing vendor notifications is best effort
        }
        // A non-empty doActionId moves the task named by taskId and messageId on to that action.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushDispatcher.getInstance();
            PushDispatcher.dispatchToTask(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        // Returns true whether or not a task was found or a notification cancelled.
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public BaseActionBean parseAction(JSONObject jSONObject) {
        String taskIdKey = StringDecoder._se_v1("").intern();
        String actionIdKey = StringDecoder._se_v1("").intern();
        String doActionIdKey = StringDecoder._se_v1("").intern();
        try {
            // All three keys are required. Otherwise, or on any exception while reading them, null
            // is returned.
            if (jSONObject.has(doActionIdKey) && jSONObject.has(actionIdKey) && jSONObject.has(taskIdKey)) {
                VendorPushActionBean vendorPushActionBean = new VendorPushActionBean();
                vendorPushActionBean.setType(StringDecoder._se_v1("").intern());
                vendorPushActionBean.setActionId(jSONObject.getString(actionIdKey));
                vendorPushActionBean.setDoActionId(jSONObject.getString(doActionIdKey));
                vendorPushActionBean.taskId = jSONObject.getString(taskIdKey);
                // optBoolean gives false when the key is absent or cannot be read as a boolean, so
                // clearing all notifications must be asked for explicitly.
                vendorPushActionBean.clearNotifications = jSONObject.optBoolean(StringDecoder._se_v1("").intern());
                return vendorPushActionBean;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // No preparation is needed, so execution is never held back at this step.
        return PushMessageInterface.ActionPrepareState.success;
    }
}

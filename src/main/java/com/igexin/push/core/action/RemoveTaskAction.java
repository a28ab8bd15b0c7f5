/*
 * Removes a pending push task. executeAction builds the key for the task and message ids with
 * PushDispatcher.joinKey, logs it, and removes it from the shared PushConfig.pendingTasks
 * collection. parseAction only records a fixed type and the action id. prepareExecuteAction always
 * reports success.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class RemoveTaskAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        PushDispatcher.getInstance();
        String key = PushDispatcher.joinKey(pushTaskBean.getTaskId(), pushTaskBean.getMessageId());
        LogUtil.log(StringDecoder.decode("").intern() + String.valueOf(key));
        // Removal failures are logged, not propagated, and the method returns true whether or not
        // anything was removed.
        try {
            PushConfig.pendingTasks.remove(key);
            return true;
        } catch (Exception e) {
            LogUtil.log(new StringBuilder(StringDecoder.decode("").intern()).append(e.toString()).toString());
            return true;
        }
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            BaseActionBean baseActionBean = new BaseActionBean();
            baseActionBean.setType(StringDecoder.decode("").intern());
            // Only the action id is required; if that key is missing the result is null.
            baseActionBean.setActionId(jsonObject.getString(StringDecoder.decode("").intern()));
            return baseActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}

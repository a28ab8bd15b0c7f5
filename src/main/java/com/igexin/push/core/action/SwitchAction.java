/*
 * Handles a switch action. executeAction calls SettingsStore.setEnabled(false) and then, given a
 * non-empty follow-up id, passes the task id, message id and that id to PushDispatcher.isAllowed.
 * parseAction needs both the action id and follow-up id keys, reads the type from a third key of
 * the JSON object, and returns null when any of them is missing. prepareExecuteAction always
 * reports success.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwitchAction implements PushMessageInterface {
    public static final String EMPTY = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The store is disabled before the follow-up step and regardless of its outcome;
        // DelayAction is the action here that calls setEnabled(true).
        SettingsStore.getInstance().setEnabled(false);
        if (!baseActionBean.getDoActionId().equals("")) {
            PushDispatcher.getInstance();
            PushDispatcher.isAllowed(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actionId = StringDecoder.decode("").intern();
        String doActionId = StringDecoder.decode("").intern();
        try {
            if (jsonObject.has(doActionId) && jsonObject.has(actionId)) {
                BaseActionBean baseActionBean = new BaseActionBean();
                // Unlike the other two keys, the type key is not checked with has first, so its
                // absence throws JSONException and the result is null.
                baseActionBean.setType(jsonObject.getString(StringDecoder.decode("").intern()));
                baseActionBean.setActionId(jsonObject.getString(actionId));
                baseActionBean.setDoActionId(jsonObject.getString(doActionId));
                return baseActionBean;
            }
        } catch (JSONException e) {
        }
        return null;
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}

/*
 * Handles a forward action. parseAction reads an action id and a follow-up action id from the JSON
 * object into a ForwardActionBean whose type is a fixed decoded constant. executeAction passes the
 * task id, message id and follow-up id on to PushDispatcher.isAllowed. prepareExecuteAction always
 * reports success.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.action2.ForwardActionBean;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class ForwardAction implements PushMessageInterface {
    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // A null task or bean, or a null or empty follow-up id, skips the dispatcher call; the
        // method returns true either way.
        if (pushTaskBean != null && baseActionBean != null && !TextUtils.isEmpty(baseActionBean.getDoActionId())) {
            PushDispatcher.getInstance();
            PushDispatcher.isAllowed(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        try {
            ForwardActionBean forwardActionBean = new ForwardActionBean();
            forwardActionBean.setType(StringDecoder.decode("").intern());
            // A missing key makes getString throw JSONException, so the whole action parses to
            // null rather than to a half-filled bean.
            forwardActionBean.setActionId(jsonObject.getString(StringDecoder.decode("").intern()));
            forwardActionBean.setDoActionId(jsonObject.getString(StringDecoder.decode("").intern()));
            return forwardActionBean;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}

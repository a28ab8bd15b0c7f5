/*
 * Handles a delay push action. parseAction builds a DelayActionBean from a JSON action object, and
 * executeAction turns its delay, given in seconds, into an absolute expiry time in milliseconds.
 * The expiry lives in the static PushConfig.expireTime, so every execution shares it. When the
 * value changes, a SettingsStore$8 task built on the SettingsStore singleton is handed to
 * TaskExecutor. prepareExecuteAction always reports success, so execution can follow at once.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.base.util.task.TaskExecutor;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.DelayActionBean;
import com.igexin.push.core.storage.SettingsStore;
import com.igexin.push.core.storage.SettingsStore$8;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DelayAction implements PushMessageInterface {
    public static final String EMPTY = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        DelayActionBean delayActionBean = (DelayActionBean) baseActionBean;
        long delaySeconds = delayActionBean.delay;
        // Converts seconds to milliseconds: a delay of 30 becomes 30000, so with now at 1,000,000
        // ms the new expiry is 1,030,000 ms. A negative delay gives an expiry that is already in
        // the past.
        long delayMills = delaySeconds * 1000;
        long now = System.currentTimeMillis();
        long newExpiryTime = now + delayMills;
        // The store is switched on with setEnabled(true) on every call, before the expiry
        // comparison, even when the expiry ends up unchanged.
        SettingsStore.getInstance().setEnabled(true);
        SettingsStore instance = SettingsStore.getInstance();
        // Only a changed expiry is written and queued, so running the same action twice within one
        // millisecond queues a single task.
        if (PushConfig.expireTime != newExpiryTime) {
            PushConfig.expireTime = newExpiryTime;
            TaskExecutor.getInstance().execute(new SettingsStore$8(instance), false, true);
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String actionId = StringDecoder.decode("").intern();
        String doActionId = StringDecoder.decode("").intern();
        String delay = StringDecoder.decode("").intern();
        try {
            if (jsonObject.has(doActionId) && jsonObject.has(actionId) && jsonObject.has(delay)) {
                DelayActionBean delayActionBean = new DelayActionBean();
                delayActionBean.setType(jsonObject.getString(StringDecoder.decode("").intern()));
                delayActionBean.setActionId(jsonObject.getString(actionId));
                delayActionBean.setDoActionId(jsonObject.getString(doActionId));
                if (jsonObject.has(delay)) {
                    delayActionBean.delay = Long.valueOf(jsonObject.getString(delay)).longValue();
                }
                return delayActionBean;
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

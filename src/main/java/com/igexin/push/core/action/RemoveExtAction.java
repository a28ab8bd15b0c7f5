/*
 * Handles an action that removes extension ids. parseAction reads a JSON array of integers, stored
 * as a string under a decoded key, into an ExtIdsActionBean along with the action and follow-up
 * ids. executeAction hands the ids to GtcManager.removeExt under a decoded constant name. It then
 * passes a non-empty follow-up id to PushDispatcher.isAllowed. prepareExecuteAction always reports
 * success.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.getui.gtc.api.GtcManager;
import com.igexin.push.core.action2.ExtIdsActionBean;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RemoveExtAction implements PushMessageInterface {
    private static final String EMPTY = "";

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        if (!(pushTaskBean == null || baseActionBean == null)) {
            ExtIdsActionBean extIdsActionBean = (ExtIdsActionBean) baseActionBean;
            // A null or empty id array skips removal; the follow-up check below sits outside this
            // block and still runs.
            if (!(extIdsActionBean.ids == null || extIdsActionBean.ids.length <= 0)) {
                Arrays.toString(extIdsActionBean.ids);
                GtcManager.getInstance().removeExt(StringDecoder.decode("").intern(), extIdsActionBean.ids);
            }
        }
        if (!"".equals(baseActionBean.getDoActionId())) {
            PushDispatcher.getInstance();
            PushDispatcher.isAllowed(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject actionWpd) {
        String ext = StringDecoder.decode("").intern();
        if (actionWpd.has(ext)) {
            try {
                String extInfo = actionWpd.getString(ext);
                // The value is a string that is itself parsed as a JSON array, so "[3,7]" becomes
                // int[]{3,7}. Malformed text or a non-integer element throws, is caught, and gives
                // null.
                JSONArray extInfos = new JSONArray(extInfo);
                // An empty array yields null, so a parsed bean always carries at least one id.
                if (extInfos.length() > 0) {
                    int[] extIds = new int[extInfos.length()];
                    for (int i = 0; i < extInfos.length(); i++) {
                        extIds[i] = extInfos.getInt(i);
                    }
                    ExtIdsActionBean extIdsActionBean = new ExtIdsActionBean();
                    extIdsActionBean.setType(StringDecoder.decode("").intern());
                    extIdsActionBean.ids = extIds;
                    extIdsActionBean.setActionId(actionWpd.getString(StringDecoder.decode("").intern()));
                    extIdsActionBean.setDoActionId(actionWpd.getString(StringDecoder.decode("").intern()));
                    return extIdsActionBean;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}

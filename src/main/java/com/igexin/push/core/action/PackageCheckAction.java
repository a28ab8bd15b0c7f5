/*
 * Branches a push task on whether a named app package is installed on the device. parseAction
 * requires an action id and a nested data object holding the package name, plus at least one of
 * two follow-up ids read from the outer object. executeAction asks the PackageManager obtained
 * through PushConfig.context and passes the follow-up id for the matching case to
 * PushDispatcher.isAllowed, along with the task and message ids. prepareExecuteAction always
 * reports success.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.PackageActionBean;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONObject;

public final class PackageCheckAction implements PushMessageInterface {
    /**
     * Any exception counts as not installed, including the not-found exception getPackageInfo
     * throws for an absent package and a failure from a null context.
     */
    private static boolean isPackageInstalled(String packageName) {
        try {
            return PushConfig.context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        PackageActionBean packageActionBean = (PackageActionBean) baseActionBean;
        String taskId = pushTaskBean.getTaskId();
        String msgId = pushTaskBean.getMessageId();
        // Stays null when the branch for the observed state has no id or an empty one, and then
        // nothing is dispatched. For example, an installed package with only the missing-case id
        // set does nothing.
        String actionId = null;
        if (isPackageInstalled(packageActionBean.packageName)) {
            if (packageActionBean.installedActionId != null && !packageActionBean.installedActionId.equals("")) {
                PushDispatcher.getInstance();
                actionId = packageActionBean.installedActionId;
            }
        } else if (packageActionBean.missingActionId != null && !packageActionBean.missingActionId.equals("")) {
            PushDispatcher.getInstance();
            actionId = packageActionBean.missingActionId;
        }
        if (actionId != null) {
            PushDispatcher.isAllowed(taskId, msgId, actionId);
        }
        return true;
    }

    @Override
    public final BaseActionBean parseAction(JSONObject jsonObject) {
        String packageName = StringDecoder.decode("").intern();
        String data = StringDecoder.decode("").intern();
        String actionId = StringDecoder.decode("").intern();
        String installed = StringDecoder.decode("").intern();
        String uninstalled = StringDecoder.decode("").intern();
        try {
            // The presence of one decoded key and of the action id gates parsing; if either is
            // absent the result is null.
            if (jsonObject.has(StringDecoder.decode("").intern()) && jsonObject.has(actionId)) {
                PackageActionBean packageActionBean = new PackageActionBean();
                packageActionBean.setType(StringDecoder.decode("").intern());
                packageActionBean.setActionId(jsonObject.getString(actionId));
                if (jsonObject.has(data)) {
                    JSONObject data1 = jsonObject.getJSONObject(data);
                    if (data1.has(packageName)) {
                        packageActionBean.packageName = data1.getString(packageName);
                        // The follow-up ids sit on the outer object, not inside data. With neither
                        // present the bean is dropped and null is returned, so a returned bean
                        // always has a package name and at least one follow-up key present.
                        if (jsonObject.has(installed) || jsonObject.has(uninstalled)) {
                            if (jsonObject.has(installed)) {
                                packageActionBean.installedActionId = jsonObject.getString(installed);
                            }
                            if (jsonObject.has(uninstalled)) {
                                packageActionBean.missingActionId = jsonObject.getString(uninstalled);
                            }
                            return packageActionBean;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        return PushMessageInterface.ActionPrepareState.success;
    }
}

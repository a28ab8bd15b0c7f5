/*
 * Turns a push message's JSON action into an ActionRequest and, when run, starts an activity whose
 * data is the request's built URL. parseAction needs the url, doActionId and actionId keys and a
 * non-empty url. It sets two boolean flags only when their keys hold a given decoded value.
 * executeAction first cuts one parameter out of baseUrl and keeps its value in extraParam, which
 * becomes the Intent's target package. After the launch attempt it passes the doActionId to
 * PushDispatcher so the task goes on to its next action.
 */
package com.igexin.push.core.action;

import android.content.Intent;
import android.net.Uri;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action2.ActionRequest;
import com.igexin.push.core.dispatch.PushDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartActivityAction implements PushMessageInterface {
    private static final String logTag = com.igexin.push.config.SdkConfig.configTag;

    // Removes the given parameter from baseUrl and keeps its value in extraParam.
    private static void stripParam(ActionRequest actionRequest, String paramKey) {
        String url = actionRequest.baseUrl;
        if (url != null) {
            // Each branch below reads the character at paramIndex - 1, so the key must not sit at
            // the very start of the URL.
            int paramIndex = url.indexOf(paramKey);
            if (paramIndex != -1) {
                String paramValue = null;
                String paramSeparator = StringDecoder._se_v1("").intern();
                int separatorIndex = url.indexOf(paramSeparator);
                String newUrl = "";
                String valueSeparator = StringDecoder._se_v1("").intern();
                // With no separator anywhere in the URL, the parameter is treated as the last one.
                if (separatorIndex == -1) {
                    // paramIndex - 1 also drops the one character before the key; with paramIndex
                    // 10 the new URL keeps characters 0 to 8.
                    newUrl = url.substring(0, paramIndex - 1);
                    String param = url.substring(paramIndex);
                    if (param.contains(valueSeparator)) {
                        paramValue = param.substring(param.indexOf(valueSeparator) + 1);
                    }
                } else if (url.charAt(paramIndex - 1) == '?') {
                    newUrl = url.substring(0, paramIndex) + url.substring(separatorIndex + 1);
                    String param = url.substring(paramIndex, separatorIndex);
                    if (param.contains(valueSeparator)) {
                        paramValue = param.substring(param.indexOf(valueSeparator) + 1);
                    }
                } else if (url.charAt(paramIndex - 1) == '&') {
                    String prefix = url.substring(0, paramIndex - 1);
                    String param = url.substring(paramIndex);
                    int restIndex = param.indexOf(paramSeparator);
                    if (restIndex != -1) {
                        newUrl = param.substring(restIndex);
                        param = param.substring(0, restIndex);
                    }
                    // This branch does not check for valueSeparator. If it is absent, indexOf
                    // gives -1, so the whole remaining param becomes the value.
                    paramValue = param.substring(param.indexOf(valueSeparator) + 1);
                    newUrl = prefix + newUrl;
                }
                // If the character before the key is neither '?' nor '&', newUrl stays empty and
                // paramValue stays null.
                actionRequest.baseUrl = newUrl;
                actionRequest.extraParam = paramValue;
            }
        }
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // The cast assumes the bean was built by this class's parseAction.
        ActionRequest actionRequest = (ActionRequest) baseActionBean;
        String url = actionRequest.baseUrl;
        if (url != null) {
            // This repeats stripParam's extraction with a key decoded here. baseUrl and extraParam
            // are rewritten only when the key is found; otherwise extraParam keeps whatever it
            // already held.
            int paramIndex = url.indexOf(StringDecoder._se_v1("").intern());
            if (paramIndex != -1) {
                String paramValue = null;
                String paramSeparator = StringDecoder._se_v1("").intern();
                int separatorIndex = url.indexOf(paramSeparator);
                String valueSeparator = StringDecoder._se_v1("").intern();
                String newUrl;
                if (separatorIndex == -1) {
                    newUrl = url.substring(0, paramIndex - 1);
                    String param = url.substring(paramIndex);
                    if (param.contains(valueSeparator)) {
                        paramValue = param.substring(param.indexOf(valueSeparator) + 1);
                    }
                } else if (url.charAt(paramIndex - 1) == '?') {
                    newUrl = url.substring(0, paramIndex) + url.substring(separatorIndex + 1);
                    String param = url.substring(paramIndex, separatorIndex);
                    if (param.contains(valueSeparator)) {
                        paramValue = param.substring(param.indexOf(valueSeparator) + 1);
                    }
                } else if (url.charAt(paramIndex - 1) == '&') {
                    String prefix = url.substring(0, paramIndex - 1);
                    String param = url.substring(paramIndex);
                    int restIndex = param.indexOf(paramSeparator);
                    String rest;
                    if (restIndex != -1) {
                        rest = param.substring(restIndex);
                        String paramOnly = param.substring(0, restIndex);
                        paramValue = paramOnly.substring(paramOnly.indexOf(valueSeparator) + 1);
                    } else {
                        paramValue = param.substring(param.indexOf(valueSeparator) + 1);
                        rest = "";
                    }
                    newUrl = prefix + rest;
                } else {
                    newUrl = "";
                }
                actionRequest.baseUrl = newUrl;
                actionRequest.extraParam = paramValue;
            }
        }
        Intent intent = new Intent();
        intent.setAction(StringDecoder._se_v1("").intern());
        // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the application
        // context rather than on an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The value cut from the URL limits the Intent to that package. A null value sets no
        // package restriction, so any matching activity may resolve.
        intent.setPackage(actionRequest.extraParam);
        // The data URI is built by ActionRequest.buildUrl from the request after the parameter has
        // been removed.
        intent.setData(Uri.parse(actionRequest.buildUrl()));
        // A failed launch, for example when no activity matches, is swallowed so the dispatch
        // below still runs.
        try {
            PushConfig.appContext.startActivity(intent);
        } catch (Exception e) {
        }
        actionRequest.buildUrl();
        // An empty doActionId means there is no follow-up action. Otherwise the task named by
        // taskId and messageId goes on with that action.
        if (!baseActionBean.getDoActionId().equals("")) {
            PushDispatcher.getInstance();
            PushDispatcher.dispatchToTask(pushTaskBean.getTaskId(), pushTaskBean.getMessageId(), baseActionBean.getDoActionId());
        }
        // Returns true even when the activity could not be started.
        return true;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final BaseActionBean parseAction(JSONObject jSONObject) {
        String deviceIdKey = StringDecoder._se_v1("").intern();
        String suffixKey = StringDecoder._se_v1("").intern();
        String actionIdKey = StringDecoder._se_v1("").intern();
        String doActionIdKey = StringDecoder._se_v1("").intern();
        String urlKey = StringDecoder._se_v1("").intern();
        ActionRequest actionRequest;
        boolean hasSuffixFlag;
        try {
            // All three required keys must be present. A missing key, or a JSONException on any
            // read, yields null, and no action is built.
            if (!jSONObject.has(urlKey) || !jSONObject.has(doActionIdKey) || !jSONObject.has(actionIdKey)) {
                return null;
            }
            String url = jSONObject.getString(urlKey);
            // An empty url is rejected the same way as a missing one.
            if (url.equals("")) {
                return null;
            }
            actionRequest = new ActionRequest();
            actionRequest.setType(StringDecoder._se_v1("").intern());
            actionRequest.setActionId(jSONObject.getString(actionIdKey));
            actionRequest.setDoActionId(jSONObject.getString(doActionIdKey));
            actionRequest.baseUrl = url;
            hasSuffixFlag = jSONObject.has(suffixKey);
        } catch (JSONException e) {
            return null;
        }
        // Each optional flag is turned on only when its value equals this one decoded string. Any
        // other value, or a missing key, leaves the flag false.
        String flagValue = StringDecoder._se_v1("").intern();
        try {
            if (hasSuffixFlag && flagValue.equals(jSONObject.getString(suffixKey))) {
                actionRequest.appendSuffix = true;
            }
            if (jSONObject.has(deviceIdKey) && flagValue.equals(jSONObject.getString(deviceIdKey))) {
                actionRequest.appendDeviceId = true;
            }
            return actionRequest;
        } catch (JSONException e) {
        }
        return null;
    }

    @Override // com.igexin.push.extension.mod.PushMessageInterface
    public final PushMessageInterface.ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean) {
        // No preparation is needed, so execution is never held back at this step.
        return PushMessageInterface.ActionPrepareState.success;
    }
}

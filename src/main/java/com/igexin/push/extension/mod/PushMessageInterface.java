package com.igexin.push.extension.mod;

import org.json.JSONObject;

/** An action type of push tasks: parses its JSON into a bean and runs it. */
public interface PushMessageInterface {
    enum ActionPrepareState {
        success, wait, stop
    }

    BaseActionBean parseAction(JSONObject jsonObject);

    ActionPrepareState prepareExecuteAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean);

    boolean executeAction(PushTaskBean pushTaskBean, BaseActionBean baseActionBean);
}

package com.igexin.push.extension.mod;

/** One action of a push task, as parsed from the message JSON: its id, type and the action to run next. */
public class BaseActionBean {
    private String actionId;
    private String type;
    private String doActionId;

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDoActionId() {
        return doActionId;
    }

    public void setDoActionId(String doActionId) {
        this.doActionId = doActionId;
    }
}

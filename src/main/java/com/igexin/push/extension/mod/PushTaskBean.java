/*
 * Holds one push task: its identifiers, a stop flag, the ids of the current and previous actions,
 * and its parsed actions keyed by action id for lookup through getBaseAction.
 */
package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

/** A push task received from the server: its ids and its actions by action id. */
public class PushTaskBean {
    private String id;
    private String appid;
    private String taskId;
    private String messageId;
    private int currentActionid;
    private int perActionid;
    private boolean stop;
    private final Map<String, BaseActionBean> actions = new HashMap<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getCurrentActionid() {
        return currentActionid;
    }

    /** Moves to an action; the one before becomes the previous action. */
    public void setCurrentActionid(int currentActionid) {
        // Must run before the assignment below: moving from 2 to 5 leaves perActionid 2 and
        // currentActionid 5, and setting 5 again makes both 5.
        this.perActionid = this.currentActionid;
        this.currentActionid = currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    /**
     * A second action with the same id replaces the first, and an action with a null id is kept
     * under the null key.
     */
    public void addAction(BaseActionBean action) {
        actions.put(action.getActionId(), action);
    }

    /**
     * Returns null when no action has that id.
     */
    public BaseActionBean getBaseAction(String actionId) {
        return actions.get(actionId);
    }
}

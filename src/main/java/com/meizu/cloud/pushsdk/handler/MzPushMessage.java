/*
 * Copies the fields a listener needs out of a MessageV3 into a Serializable value that can travel
 * in an Intent or Bundle. The fields are private and have no setters, so fromMessageV3 is the only
 * way this class fills them. The custom params map is kept as one JSON text rather than as a map.
 */
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

import java.io.Serializable;

/** The message as the app's listener gets it. */
public class MzPushMessage implements Serializable {
    private String taskId;
    private String title;
    private String content;
    private int clickType;
    private int notifyId;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.taskId = message.getTaskId();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.clickType = message.getClickType();
        pushMessage.notifyId = message.getNotifyId();
        // The params map becomes a single JSON object string, so a map of k to v is delivered as
        // {"k":"v"}.
        pushMessage.selfDefineContentString = new JSONObject(message.getParams()).toString();
        return pushMessage;
    }

    public String getTaskId() { return taskId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public int getClickType() { return clickType; }
    public int getNotifyId() { return notifyId; }
    public String getSelfDefineContentString() { return selfDefineContentString; }

    @Override
    public String toString() {
        // Only the task id, title and content are printed, so click type, notify id and params
        // stay out of log lines.
        return "MzPushMessage{taskId=" + taskId + ", title=" + title + ", content=" + content + "}";
    }
}

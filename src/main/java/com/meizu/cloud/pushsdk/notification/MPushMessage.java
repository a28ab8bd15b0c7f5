/*
 * A Serializable holder for a notification's click data. BaseNotification fills it from a
 * MessageV3 and puts it into the tap broadcast, and the receiving side reads it back through the
 * getters.
 */
package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A notification message as a clicked notification hands it back. */
public class MPushMessage implements Serializable {
    private String taskId;
    private String title;
    private String content;
    private int clickType;
    private String activity;
    private String webUrl;
    /**
     * Starts empty, and setParams always installs a new copy, so this field is never null.
     */
    private HashMap<String, String> params = new HashMap<>();

    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getClickType() { return clickType; }
    public void setClickType(int clickType) { this.clickType = clickType; }
    public String getActivity() { return activity; }
    public void setActivity(String activity) { this.activity = activity; }
    public String getWebUrl() { return webUrl; }
    public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
    /**
     * Returns the live map, so changes made through it change this message.
     */
    public Map<String, String> getParams() { return params; }
    /**
     * The map is copied, so later changes to the caller's map do not affect this message. A null
     * argument throws NullPointerException.
     */
    public void setParams(Map<String, String> params) { this.params = new HashMap<>(params); }
}

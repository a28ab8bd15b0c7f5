/*
 * Plain holder of one notification's fields, with a getter and setter for each; subclasses add
 * further fields.
 */
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** A notification as the app sees it. */
public class UPSNotificationMessage {
    /**
     * Unset numeric fields stay 0 and unset strings stay null.
     */
    private long msgId;
    private String title;
    private String content;
    private String iconUrl;
    private String coverUrl;
    private String purePicUrl;
    private int skipType;
    private String skipContent;
    /**
     * Starts as an empty map, so getParams is non-null unless setParams is given null.
     */
    private Map<String, String> params = new HashMap<>();

    public long getMsgId() { return msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getCoverUrl() { return coverUrl; }
    public void setCoverUrl(String coverUrl) { this.coverUrl = coverUrl; }
    public String getPurePicUrl() { return purePicUrl; }
    public void setPurePicUrl(String purePicUrl) { this.purePicUrl = purePicUrl; }
    public int getSkipType() { return skipType; }
    public void setSkipType(int skipType) { this.skipType = skipType; }
    public String getSkipContent() { return skipContent; }
    public void setSkipContent(String skipContent) { this.skipContent = skipContent; }
    /**
     * Returns the live map, so changes the caller makes show up in the message.
     */
    public Map<String, String> getParams() { return params; }
    public void setParams(Map<String, String> params) { this.params = params; }

    @Override
    public String toString() {
        // Leaves out content and picture URLs. For example, a message with msgId 7 and title Hi
        // gives "msgId=7, title=Hi, skipType=0, skipContent=null" when the other fields are unset.
        return "msgId=" + msgId + ", title=" + title + ", skipType=" + skipType + ", skipContent=" + skipContent;
    }
}

package com.igexin.sdk.message;

import java.io.Serializable;

/** A feedback the server reports for a message, handed to the app: task, message, extra info, time and code. */
public class FeedbackCmdMessage implements Serializable {
    public final String taskId;
    public final String messageId;
    public final String extraInfo;
    public final long timeStamp;
    public final int action;

    public FeedbackCmdMessage(String taskId, String messageId, String extraInfo, long timeStamp, int action) {
        this.taskId = taskId;
        this.messageId = messageId;
        this.extraInfo = extraInfo;
        this.timeStamp = timeStamp;
        this.action = action;
    }
}

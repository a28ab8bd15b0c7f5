/*
 * Holds a pass-through message and converts it to and from JSON with the keys targetType,
 * targetContent and message. The string constructor parses those keys, and unpackToJson writes the
 * same three keys back. msgId is never read from or written to JSON, so it is carried only through
 * its getter and setter.
 */
package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A pass-through message for the app, carried as JSON. */
public final class UnvarnishedMessage {
    private long msgId;
    private int targetType;
    private String tragetContent;
    private String message;

    public UnvarnishedMessage() {
    }

    /**
     * A string that is not a JSON object is logged and leaves the fields at their defaults (0 and
     * null) instead of throwing. A missing key also reads as 0 or null.
     */
    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt("targetType");
            this.tragetContent = object.optString("targetContent", null);
            this.message = object.optString("message", null);
        } catch (JSONException e) {
            android.util.Log.e("UnvarnishedMessage", "not a message: " + e.getMessage());
        }
    }

    /**
     * Returns null if building fails. A null content or message is left out of the output, because
     * org.json drops a key whose value is null.
     */
    public String unpackToJson() {
        try {
            return new JSONObject().put("targetType", targetType).put("targetContent", tragetContent).put("message", message).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public long getMsgId() { return msgId; }
    public void setMsgId(long msgId) { this.msgId = msgId; }
    public int getTargetType() { return targetType; }
    public void setTargetType(int targetType) { this.targetType = targetType; }
    public String getTragetContent() { return tragetContent; }
    public void setTragetContent(String tragetContent) { this.tragetContent = tragetContent; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}

/*
 * Holds the code and message of a command result. The JSON constructor reads these two and then
 * calls parseValue, so each subclass fills its own fields from the same JSONObject.
 */
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** A command's result: a code and a message; subclasses read their own values from the same JSON object. */
public class BasicPushStatus implements Serializable {
    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        try {
            JSONObject object = new JSONObject(json);
            code = object.optString("code", null);
            message = object.optString("message", null);
            // parseValue runs inside this constructor, before subclass field initializers;
            // subclass fields must therefore have no initializers, or they would overwrite the
            // parsed values.
            parseValue(object);
        } catch (JSONException e) {
            // Text that is not a JSON object becomes the message; an exception from parseValue
            // also lands here, after code was already read.
            message = json;
        }
    }

    protected void parseValue(JSONObject object) throws JSONException {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}

/*
 * Turns a MessageV3 into a JSON string of twelve fields. The keys title, content, clickType,
 * activity, url, notifyId and params are the ones MessageV3.readJson reads, while "package" holds
 * the upload package name.
 */
package com.meizu.cloud.pushsdk.handler;

import org.json.JSONException;
import org.json.JSONObject;

/** The message as JSON text, for a package that can't read the Parcelable. */
public class MessageSerializer {
    public static String serialize(MessageV3 message) {
        JSONObject json = new JSONObject();
        try {
            // A null value makes put leave the key out, so a message without a task id yields JSON
            // with no taskId.
            json.put("taskId", message.getTaskId());
            json.put("seqId", message.getSeqId());
            json.put("deviceId", message.getDeviceId());
            json.put("pushTimestamp", message.getPushTimestamp());
            json.put("package", message.getUploadDataPackageName());
            json.put("title", message.getTitle());
            json.put("content", message.getContent());
            json.put("clickType", message.getClickType());
            json.put("activity", message.getActivity());
            json.put("url", message.getWebUrl());
            json.put("notifyId", message.getNotifyId());
            json.put("params", new JSONObject(message.getParams()));
        } catch (JSONException e) {
            // Callers get null, never partial JSON, when any put fails.
            return null;
        }
        return json.toString();
    }
}

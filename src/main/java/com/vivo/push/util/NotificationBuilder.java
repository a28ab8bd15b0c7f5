/*
 * Converts notification items to and from JSON, and turns an item into the message type handed to
 * the app. toJson and fromJson use the same keys, so fromJson reads back what toJson wrote, except
 * the message id, which neither carries. toMessage copies the id, the display fields, the skip
 * fields and the params, leaving out the target fields and the mobile-network picture flag.
 */
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A notification item to and from its JSON form, and to the app's message. */
public final class NotificationBuilder {
    private NotificationBuilder() {
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            JSONObject params = new JSONObject();
            // The params become a nested object of strings, which fromJson reads back key by key.
            for (Map.Entry<String, String> entry : item.getParams().entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            // org.json drops keys whose values are null, so null fields are omitted and fromJson
            // reads them back as null.
            return new JSONObject().put("title", item.getTitle()).put("content", item.getContent())
                    .put("iconUrl", item.getIconUrl()).put("coverUrl", item.getCoverUrl())
                    .put("purePicUrl", item.getPurePicUrl()).put("skipType", item.getSkipType())
                    .put("skipContent", item.getSkipContent()).put("targetType", item.getTargetType())
                    .put("targetContent", item.getTragetContent())
                    .put("bigPicOnMobileNet", item.isShowBigPicOnMobileNet()).put("params", params).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        try {
            // Text that is not a JSON object is logged and gives null.
            JSONObject object = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTitle(object.optString("title", null));
            item.setContent(object.optString("content", null));
            item.setIconUrl(object.optString("iconUrl", null));
            item.setCoverUrl(object.optString("coverUrl", null));
            item.setPurePicUrl(object.optString("purePicUrl", null));
            // A missing skipType or targetType reads as 0, and a missing bigPicOnMobileNet reads
            // as false.
            item.setSkipType(object.optInt("skipType"));
            item.setSkipContent(object.optString("skipContent", null));
            item.setTargetType(object.optInt("targetType"));
            item.setTragetContent(object.optString("targetContent", null));
            item.setShowBigPicOnMobileNet(object.optBoolean("bigPicOnMobileNet"));
            // Without a params object, setParams is not called and the item keeps the params it
            // was constructed with.
            JSONObject params = object.optJSONObject("params");
            if (params != null) {
                Map<String, String> map = new HashMap<>();
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString turns non-string values into text; for example, 5 becomes "5".
                    map.put(key, params.optString(key));
                }
                item.setParams(map);
            }
            return item;
        } catch (JSONException e) {
            LogUtil.error("NotificationBuilder", "not a notification: " + e.getMessage());
            return null;
        }
    }

    /**
     * A null item throws on the first getter. The target fields are not carried over to the
     * message.
     */
    public static UPSNotificationMessage toMessage(InsideNotificationItem item) {
        UPSNotificationMessage message = new UPSNotificationMessage();
        message.setMsgId(item.getMsgId());
        message.setTitle(item.getTitle());
        message.setContent(item.getContent());
        message.setIconUrl(item.getIconUrl());
        message.setCoverUrl(item.getCoverUrl());
        message.setPurePicUrl(item.getPurePicUrl());
        message.setSkipType(item.getSkipType());
        message.setSkipContent(item.getSkipContent());
        message.setParams(item.getParams());
        return message;
    }
}

/*
 * Command handler for a feedback command. When the action field matches, it reads client, task and
 * message ids, an extra string and a long time from the JSON object, logs the ids, and sends the
 * data two ways. If the client id equals PushConfig.clientId, a FeedbackCmdMessage goes to
 * PushManager2.handleCommand. In every matching case, a broadcast intent from
 * PushManager2.createIntent carries the same fields, and the JSON keys double as Bundle keys.
 */
package com.igexin.push.core.command;

import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushManager2;
import com.igexin.sdk.message.FeedbackCmdMessage;

import org.json.JSONObject;

public final class FeedbackHandler extends BaseCommandHandler {
    @Override
    public final boolean handle(Object obj, JSONObject jsonObject) {
        String time = StringDecoder.decode("").intern();
        String extra = StringDecoder.decode("").intern();
        String mId = StringDecoder.decode("").intern();
        String tId = StringDecoder.decode("").intern();
        String cId = StringDecoder.decode("").intern();
        String action = StringDecoder.decode("").intern();
        try {
            if (jsonObject.has(action) && jsonObject.getString(action).equals(StringDecoder.decode("").intern())) {
                String clientId = jsonObject.getString(cId);
                String taskId = jsonObject.getString(tId);
                String messageId = jsonObject.getString(mId);
                String extraInfo = jsonObject.getString(extra);
                // All five fields are required: getString or getLong throws on a missing one, and
                // the command is dropped with no broadcast.
                long t = jsonObject.getLong(time);
                StringBuilder sb = new StringBuilder(StringDecoder.decode("").intern());
                sb.append(clientId);
                sb.append(StringDecoder.decode("").intern());
                sb.append(taskId);
                sb.append(StringDecoder.decode("").intern());
                sb.append(messageId);
                LogUtil.log(sb.toString());
                PushManager2 instance = PushManager2.getInstance();
                if (PushConfig.clientId != null && PushConfig.clientId.equals(clientId)) {
                    Bundle extras = new Bundle();
                    // The action key is reused in the Bundle, holding 10010 for the local handler.
                    // The broadcast below uses 10006, the same code passed into the
                    // FeedbackCmdMessage.
                    extras.putInt(action, 10010);
                    extras.putSerializable(StringDecoder.decode("").intern(), new FeedbackCmdMessage(taskId, messageId, extraInfo, t, 10006));
                    instance.handleCommand(extras);
                }
                Intent intent = PushManager2.createIntent();
                Bundle extras2 = new Bundle();
                extras2.putInt(action, 10006);
                extras2.putString(cId, clientId);
                extras2.putString(tId, taskId);
                extras2.putString(mId, messageId);
                extras2.putString(extra, extraInfo);
                extras2.putLong(time, t);
                intent.putExtras(extras2);
                PushConfig.context.sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
        return true;
    }
}

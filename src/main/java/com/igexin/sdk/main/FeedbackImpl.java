/*
 * Reports to the server that an action of a push task ran. The singleton builds one JSON payload
 * from the client id, the task's app, task and message ids, the action id, an optional result and
 * the current time. It stores that payload in MessageStore before handing a PushMessagePacket to
 * PushCore's push controller, so a failed send still leaves the stored record behind. Any failure
 * on the way is only logged.
 */
package com.igexin.sdk.main;

import apkmanager.stringen.v1.StringDecoder;

import com.igexin.log.util.LogUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.action2.MsgRecord;
import com.igexin.push.core.storage.MessageStore;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.protocol.message.MessagePacket;
import com.igexin.push.protocol.message.PushMessagePacket;

import org.json.JSONObject;

/** Reports to the server that an action of a push task ran: kept as a type-3 record for resending, then sent. */
public class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public void feedbackMessageAction(PushTaskBean task, String actionId) {
        feedbackMessageAction(task, actionId, null);
    }

    /**
     * Without a client id nothing is stored or sent. One clock reading serves as the record's
     * values, the two time entries and the packet serial.
     */
    public void feedbackMessageAction(PushTaskBean task, String actionId, String result) {
        if (PushConfig.clientId == null) {
            return;
        }
        try {
            long now = System.currentTimeMillis();
            JSONObject json = new JSONObject();
            json.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            json.put(StringDecoder._se_v1("").intern(), String.valueOf(now));
            json.put(StringDecoder._se_v1("").intern(), PushConfig.clientId);
            json.put(StringDecoder._se_v1("").intern(), task.getAppid());
            json.put(StringDecoder._se_v1("").intern(), task.getTaskId());
            json.put(StringDecoder._se_v1("").intern(), task.getMessageId());
            json.put(StringDecoder._se_v1("").intern(), actionId);
            // JSONObject.put with a null value leaves the key out, so the two-argument overload
            // sends no result entry at all.
            json.put(StringDecoder._se_v1("").intern(), result);
            json.put(StringDecoder._se_v1("").intern(), String.valueOf(now));
            String payload = json.toString();
            // The record is written before the packet is built, so it stays even when sendTask
            // throws; if insert throws, nothing is sent.
            MessageStore.getInstance().insert(new MsgRecord(now, payload, (byte) 3, now));
            MessagePacket msg = new PushMessagePacket();
            msg.format = 128;
            // The cast keeps only the low 32 bits, so 4294967297 becomes 1 and the serial can be
            // negative.
            msg.serialNumber = (int) now;
            msg.payload = payload;
            msg.trailer = PushConfig.clientId;
            PushCore.SingletonHolder.getInstance().pushController.sendTask(StringDecoder._se_v1("").intern() + PushConfig.clientId, msg, false);
        } catch (Exception e) {
            // Every failure lands here and is dropped after logging, including a
            // NullPointerException from a null task.
            LogUtil.log(StringDecoder._se_v1("").intern() + e);
        }
    }
}

package com.igexin.push.core;

import com.igexin.push.config.SdkConfig;
import com.igexin.push.protocol.message.MessagePacket;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** What the app's API commands do: a day's request count, sending the app's data, the silent hours. */
public class PushHelper {
    private static final String DAY_PATTERN = "yyyyMMdd";

    /** A new day starts a new request count. */
    public static void reset() {
        String today = new SimpleDateFormat(DAY_PATTERN, Locale.US).format(new Date());
        if (!today.equals(PushConfig.lastDate)) {
            PushConfig.requestCount = 0;
        }
    }

    /** Sends the app's content (tagged with its request id) to the server; a blocking send waits for the reply. */
    public static void handleTask(String content, String requestId, boolean feedback, boolean block) {
        MessagePacket msg = new MessagePacket();
        msg.format = 128;
        msg.serialNumber = (int) System.currentTimeMillis();
        msg.action = requestId == null ? "" : requestId;
        msg.payload = content;
        msg.trailer = PushConfig.clientId;
        PushCore.Holder.getInstance().pushController.sendTask(PushConfig.clientId, msg, feedback && block);
    }

    public static void setSilentTime(int beginHour, int duration) {
        SdkConfig.silentStartHour = beginHour;
        SdkConfig.silentDuration = duration;
    }
}

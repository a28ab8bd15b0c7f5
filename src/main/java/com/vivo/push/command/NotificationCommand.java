/*
 * A type-5 command that carries notification content, a message id, an InsideNotificationItem, and
 * optional extra text and raw payload bytes. It extends Command directly, so it writes its own
 * msgId rather than a sequence. encode stores each field under its own key, with the item turned
 * into JSON. decode reads the fields back, rebuilds the item from JSON when that string is present
 * and copies msgId into it.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.NotificationBuilder;

public final class NotificationCommand extends Command {
    private String content = null;
    private String extra = null;
    private long msgId;
    private InsideNotificationItem notificationItem = null;
    private byte[] payload = null;

    public NotificationCommand() {
        super(5);
    }

    /**
     * This constructor leaves extra and payload null; only decode sets them.
     */
    public NotificationCommand(String content, long msgId, InsideNotificationItem notificationItem) {
        super(5);
        this.content = content;
        this.msgId = msgId;
        this.notificationItem = notificationItem;
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        String content = this.content;
        commandBundle.putString(StringDecoder.decode("").intern(), content);
        long msgId = this.msgId;
        commandBundle.putLong(StringDecoder.decode("").intern(), msgId);
        String itemJson = NotificationBuilder.toJson(this.notificationItem);
        commandBundle.putString(StringDecoder.decode("").intern(), itemJson);
        String extra = this.extra;
        commandBundle.putString(StringDecoder.decode("").intern(), extra);
        byte[] payload = this.payload;
        commandBundle.putBytes(StringDecoder.decode("").intern(), payload);
    }

    public final String getContent() {
        return this.content;
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        this.content = commandBundle.getString(StringDecoder.decode("").intern());
        // msgId decodes as -1 when the bundle has no value for it.
        this.msgId = commandBundle.getLong(StringDecoder.decode("").intern(), -1L);
        this.extra = commandBundle.getString(StringDecoder.decode("").intern());
        this.payload = commandBundle.getBytes(StringDecoder.decode("").intern());
        String itemJson = commandBundle.getString(StringDecoder.decode("").intern());
        // An empty or absent JSON string leaves notificationItem unchanged, which is null on a
        // command made with the no-argument constructor.
        if (!TextUtils.isEmpty(itemJson)) {
            this.notificationItem = NotificationBuilder.fromJson(itemJson);
        }
        // The item is used through its UPSNotificationMessage supertype. setMsgId also runs when
        // the item came from the constructor, replacing its id with the decoded msgId.
        UPSNotificationMessage notificationItem = this.notificationItem;
        if (notificationItem != null) {
            notificationItem.setMsgId(this.msgId);
        }
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

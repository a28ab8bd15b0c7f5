/*
 * Carries an InsideNotificationItem as a type-4 message command, adding its JSON form to the tag
 * and sequence that MsgCommand writes. encode turns the item into JSON, keeps that string in json
 * and stores it. decode reads the string back, parses it and gives the item the decoded sequence
 * as its message id. getMessageJson prefers the kept string and otherwise serialises the item
 * again.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.NotificationBuilder;

public final class InsideNotificationCommand extends MsgCommand {
    private String json = null;
    public InsideNotificationItem notificationItem = null;

    public InsideNotificationCommand() {
        super(4);
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        super.encode(commandBundle);
        this.json = NotificationBuilder.toJson(this.notificationItem);
        commandBundle.putString(StringDecoder.decode("").intern(), this.json);
    }

    public final InsideNotificationItem getNotificationItem() {
        return this.notificationItem;
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        // super.decode has to run before setMsgId below, because getSequence returns the value
        // that call reads.
        super.decode(commandBundle);
        this.json = commandBundle.getString(StringDecoder.decode("").intern());
        if (!TextUtils.isEmpty(this.json)) {
            this.notificationItem = NotificationBuilder.fromJson(this.json);
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            if (insideNotificationItem != null) {
                insideNotificationItem.setMsgId(getSequence());
            }
        }
    }

    public final String getMessageJson() {
        // An empty string, as on a command that was never encoded or decoded, leads to a fresh
        // toJson call; with no item either, the result is null.
        if (TextUtils.isEmpty(this.json)) {
            InsideNotificationItem insideNotificationItem = this.notificationItem;
            if (insideNotificationItem == null) {
                return null;
            }
            return NotificationBuilder.toJson(insideNotificationItem);
        }
        return this.json;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

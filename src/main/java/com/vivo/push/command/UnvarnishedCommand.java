/*
 * A type-3 MsgCommand that carries an UnvarnishedMessage as JSON. encode adds the message JSON to
 * the tag and sequence. decode rebuilds the message from a non-empty JSON string and sets its
 * message id to the decoded sequence.
 */
package com.vivo.push.command;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;
import com.vivo.push.model.UnvarnishedMessage;

public final class UnvarnishedCommand extends MsgCommand {
    public UnvarnishedMessage message = null;

    public UnvarnishedCommand() {
        super(3);
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        super.encode(commandBundle);
        // message is dereferenced without a check here, so it has to be set before encode is
        // called.
        String json = this.message.unpackToJson();
        commandBundle.putString(StringDecoder.decode("").intern(), json);
    }

    public final String getMessageJson() {
        // Unlike encode, this returns null when no message is set.
        if (this.message == null) {
            return null;
        }
        return this.message.unpackToJson();
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        super.decode(commandBundle);
        String json = commandBundle.getString(StringDecoder.decode("").intern());
        // With empty or missing JSON, the previous message is kept, which is null on a new
        // command.
        if (!TextUtils.isEmpty(json)) {
            this.message = new UnvarnishedMessage(json);
            this.message.setMsgId(getSequence());
        }
    }

    public final UnvarnishedMessage getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

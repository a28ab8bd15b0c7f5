/*
 * Adds a tag and a long sequence to the text and code that ParamCommand carries. Both are written
 * after the parent's fields and read back the same way. Subclasses call super first, so
 * getSequence is set before they use it as a message id.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public abstract class MsgCommand extends ParamCommand {
    private long sequence;
    private String tag = null;

    public MsgCommand(int type) {
        super(type);
    }

    @Override
    public void encode(CommandBundle commandBundle) {
        super.encode(commandBundle);
        String tag = this.tag;
        commandBundle.putString(StringDecoder.decode("").intern(), tag);
        long sequence = this.sequence;
        commandBundle.putLong(StringDecoder.decode("").intern(), sequence);
    }

    @Override
    public void decode(CommandBundle commandBundle) {
        super.decode(commandBundle);
        this.tag = commandBundle.getString(StringDecoder.decode("").intern());
        // A missing sequence decodes as -1.
        this.sequence = commandBundle.getLong(StringDecoder.decode("").intern(), -1L);
    }

    public final long getSequence() {
        return this.sequence;
    }

    public final String getTag() {
        return this.tag;
    }
}

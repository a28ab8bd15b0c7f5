/*
 * A type-20 MsgCommand that adds a long value, a mode integer and two target strings. The long
 * field backs both getDelayTime and getNotifyId, and getTimestamp returns the inherited sequence,
 * so stored values are read under more than one name. encode writes the added fields after the
 * parent's. decode restores them and keeps delayTime at its current value when its key is absent.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class TimedCommand extends MsgCommand {
    /**
     * -1 marks the value as unset; getDelayTimeText maps it to null.
     */
    private long delayTime = -1;
    private int mode;
    private String targetIdentity;
    private String targetExtra;

    public TimedCommand() {
        super(20);
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        super.encode(commandBundle);
        long delayTime = this.delayTime;
        commandBundle.putLong(StringDecoder.decode("").intern(), delayTime);
        int mode = this.mode;
        commandBundle.putInt(StringDecoder.decode("").intern(), mode);
        commandBundle.putString(StringDecoder.decode("").intern(), this.targetIdentity);
        commandBundle.putString(StringDecoder.decode("").intern(), this.targetExtra);
    }

    public final long getDelayTime() {
        return this.delayTime;
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        super.decode(commandBundle);
        long delayTime = this.delayTime;
        this.delayTime = commandBundle.getLong(StringDecoder.decode("").intern(), delayTime);
        // mode defaults to 0 when the bundle has no value for it.
        this.mode = commandBundle.getInt(StringDecoder.decode("").intern(), 0);
        this.targetIdentity = commandBundle.getString(StringDecoder.decode("").intern());
        this.targetExtra = commandBundle.getString(StringDecoder.decode("").intern());
    }

    // the id of the notification to withdraw
    public final long getNotifyId() {
        return this.delayTime;
    }

    public final long getTimestamp() {
        return getSequence();
    }

    public final String getTargetIdentity() {
        return this.targetIdentity;
    }

    public final String getTargetExtra() {
        return this.targetExtra;
    }

    public final String getDelayTimeText() {
        long delayTime = this.delayTime;
        // For example, 3000 becomes the string "3000", while -1 gives null.
        if (delayTime != -1) {
            return String.valueOf(delayTime);
        }
        return null;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class TimedCommand extends MsgCommand {
    private long delayTime = -1;
    private int mode;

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
    }

    public final long getDelayTime() {
        return this.delayTime;
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        super.decode(commandBundle);
        long delayTime = this.delayTime;
        this.delayTime = commandBundle.getLong(StringDecoder.decode("").intern(), delayTime);
        this.mode = commandBundle.getInt(StringDecoder.decode("").intern(), 0);
    }

    public final String getDelayTimeText() {
        long delayTime = this.delayTime;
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

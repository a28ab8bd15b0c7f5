/*
 * A type-2008 command wrapping one string value. The value is set through the constructor or by
 * decode, and encode writes it under a single key.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;

public final class StringCommand extends Command {
    private String value = null;

    /**
     * This form leaves value null until decode fills it.
     */
    public StringCommand() {
        super(2008);
    }

    public StringCommand(String value) {
        super(2008);
        this.value = value;
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        String value = this.value;
        commandBundle.putString(StringDecoder.decode("").intern(), value);
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        this.value = commandBundle.getString(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

/*
 * A type-2011 command carrying a single integer status, which encode writes and decode reads back.
 * needsAck always returns true for this type.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;

public final class StatusCommand2 extends Command {
    private int status = 0;

    public StatusCommand2() {
        super(2011);
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        int status = this.status;
        commandBundle.putInt(StringDecoder.decode("").intern(), status);
    }

    @Override
    public final boolean needsAck() {
        return true;
    }

    public final int getStatus() {
        return this.status;
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        // A missing status decodes as 0, the same as the field's initial value.
        this.status = commandBundle.getInt(StringDecoder.decode("").intern(), 0);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

/*
 * A type-6 ParamCommand that adds no fields; encode and decode only delegate to the parent, so it
 * carries just the text and code.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class PassThroughCommand extends ParamCommand {
    public PassThroughCommand() {
        super(6);
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        super.encode(commandBundle);
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        super.decode(commandBundle);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

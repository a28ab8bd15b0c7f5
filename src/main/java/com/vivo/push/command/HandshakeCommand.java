/*
 * A Command of type 101 with no payload: encode and decode do nothing, so only Command's own data
 * travels, and toString returns a fixed decoded string.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;

public final class HandshakeCommand extends Command {
    public HandshakeCommand() {
        super(101);
    }

    @Override
    public final void encode(CommandBundle params) {
    }

    @Override
    public final void decode(CommandBundle params) {
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("").intern();
    }
}

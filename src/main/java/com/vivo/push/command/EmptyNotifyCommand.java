/*
 * A type-9 ParamCommand with no fields of its own: encode and decode only call ParamCommand, so
 * the bundle holds just the base parameters, and toString returns a fixed decoded label.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class EmptyNotifyCommand extends ParamCommand {
    public EmptyNotifyCommand() {
        super(9);
    }

    @Override
    public final void encode(CommandBundle params) {
        super.encode(params);
    }

    @Override
    public final void decode(CommandBundle params) {
        super.decode(params);
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("")
                .intern();
    }
}

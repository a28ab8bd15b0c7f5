/*
 * A type-0 Command holding an enabled flag that only has a getter; encode and decode are empty, so
 * the flag keeps its default false. The protected constructor on a final class limits creation to
 * code in this package.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;

public final class StatusCommand extends Command {
    private boolean enabled;

    protected StatusCommand() {
        super(0);
    }

    @Override
    public final void encode(CommandBundle params) {
    }

    @Override
    public final void decode(CommandBundle params) {
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("")
                .intern();
    }
}

/*
 * A type-2013 Command carrying one string, content, under a single key. It extends Command
 * directly, so no ParamCommand or PushCommand fields are added. The no-argument constructor leaves
 * content null until decode or the other constructor sets it.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;

public final class TokenCommand extends Command {
    private String content;

    public TokenCommand() {
        super(2013);
    }

    public TokenCommand(String content) {
        // Chains to the no-argument constructor so that the type 2013 is set in one place.
        this();
        this.content = content;
    }

    @Override
    public final void encode(CommandBundle params) {
        String content = this.content;
        params.put(StringDecoder._se_v1("")
                .intern(), content);
    }

    @Override
    public final void decode(CommandBundle params) {
        // content takes what getString returns, replacing any value passed to the constructor.
        this.content = params.getString(StringDecoder._se_v1("")
                .intern());
    }
}

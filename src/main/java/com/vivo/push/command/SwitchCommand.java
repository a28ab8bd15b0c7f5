/*
 * A type-2016 ParamCommand with start and end ints. The constructor sets both to -1, but decode
 * falls back to 1 for missing keys, so a command decoded without them reports 1 and not -1.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class SwitchCommand extends ParamCommand {
    private int end;
    private int start;

    public SwitchCommand() {
        super(2016);
        this.start = -1;
        this.end = -1;
    }

    @Override
    public final void encode(CommandBundle params) {
        // The base parameters are written first, and start and end are then added as ints.
        super.encode(params);
        int start = this.start;
        params.put(StringDecoder._se_v1("")
                .intern(), start);
        int end = this.end;
        params.put(StringDecoder._se_v1("")
                .intern(), end);
    }

    public final int getStart() {
        return this.start;
    }

    @Override
    public final void decode(CommandBundle params) {
        super.decode(params);
        // The default here is 1, not the current field value, so any earlier start or end is lost
        // when the key is absent.
        this.start = params.getInt(StringDecoder._se_v1("")
                .intern(), 1);
        this.end = params.getInt(StringDecoder._se_v1("")
                .intern(), 1);
    }

    public final int getEnd() {
        return this.end;
    }
}

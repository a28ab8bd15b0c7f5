/*
 * A type-12 ParamCommand carrying two ints, offset and limit, both -1 after construction. encode
 * writes them after the base parameters. decode reads them with the current values as defaults, so
 * a key that is absent leaves its field unchanged.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class CounterCommand extends ParamCommand {
    private int limit;
    private int offset;

    public CounterCommand() {
        super(12);
        this.offset = -1;
        this.limit = -1;
    }

    @Override
    public final void encode(CommandBundle params) {
        super.encode(params);
        int offset = this.offset;
        params.put(StringDecoder._se_v1("")
                .intern(), offset);
        int limit = this.limit;
        params.put(StringDecoder._se_v1("")
                .intern(), limit);
    }

    public final int getOffset() {
        return this.offset;
    }

    @Override
    public final void decode(CommandBundle params) {
        super.decode(params);
        // The current offset is the fallback for getInt; for example, a new instance decoding a
        // bundle without this key keeps -1.
        int offset = this.offset;
        this.offset = params.getInt(StringDecoder._se_v1("")
                .intern(), offset);
        int limit = this.limit;
        // The limit is read the same way, keeping its current value when the key is absent.
        this.limit = params.getInt(StringDecoder._se_v1("")
                .intern(), limit);
    }

    public final int getLimit() {
        return this.limit;
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("")
                .intern();
    }
}

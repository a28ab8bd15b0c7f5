package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Params;

public final class EmptyNotifyCommand extends ParamCommand {
    public EmptyNotifyCommand() {
        super(9);
    }

    @Override
    public final void write(Params params) {
        super.write(params);
    }

    @Override
    public final void read(Params params) {
        super.read(params);
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("")
                .intern();
    }
}

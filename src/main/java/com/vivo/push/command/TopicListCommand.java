/*
 * A type-8 ParamCommand holding a list of strings under one key, written after and read after the
 * base parameters. decode replaces the list with what getStringList returns, and toString gives a
 * fixed decoded label.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class TopicListCommand extends ParamCommand {
    private ArrayList<String> items;

    public TopicListCommand() {
        super(8);
    }

    @Override
    public final void encode(CommandBundle params) {
        super.encode(params);
        ArrayList<String> items = this.items;
        // The list is put as it stands, and it is null if decode has not run.
        params.put(StringDecoder._se_v1("").intern(), items);
    }

    public final ArrayList<String> getItems() {
        // Returns the stored list itself, so changes made by a caller alter what this command
        // encodes next.
        return this.items;
    }

    @Override
    public final void decode(CommandBundle params) {
        super.decode(params);
        this.items = params.getStringList(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder._se_v1("")
                .intern();
    }
}

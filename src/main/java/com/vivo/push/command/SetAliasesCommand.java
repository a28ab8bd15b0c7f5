/*
 * A PushCommand of type 2002 when set is true and 2003 otherwise, adding a list of aliases under
 * one key after the base fields. decode replaces the list with what getStringList returns, and
 * toString puts a fixed prefix before describe().
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;

public final class SetAliasesCommand extends PushCommand {
    private ArrayList<String> aliases;

    public SetAliasesCommand(boolean set, String target, ArrayList<String> aliases) {
        super(set ? 2002 : 2003, target);
        // The caller's list object is stored itself, so later changes to it show up in encode.
        this.aliases = aliases;
    }

    @Override
    public final void encode(CommandBundle params) {
        super.encode(params);
        ArrayList<String> aliases = this.aliases;
        params.put(StringDecoder._se_v1("").intern(), aliases);
    }

    @Override
    public final void decode(CommandBundle params) {
        super.decode(params);
        this.aliases = params.getStringList(StringDecoder._se_v1("").intern());
    }

    @Override
    public final String toString() {
        return new StringBuilder(StringDecoder._se_v1("")
                .intern()).append(this.describe()).toString();
    }
}

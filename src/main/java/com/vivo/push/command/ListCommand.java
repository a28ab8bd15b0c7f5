/*
 * A PushCommand carrying a list of strings, which encode writes as a Serializable and decode reads
 * back as a string list.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.io.Serializable;
import java.util.ArrayList;

public final class ListCommand extends PushCommand {
    private ArrayList<String> list;

    // the flag selects between command types 2004 and 2005
    public ListCommand(boolean first, String str, ArrayList<String> list) {
        super(first ? 2004 : 2005, str);
        this.list = list;
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        super.encode(commandBundle);
        ArrayList<String> list = this.list;
        // ArrayList implements Serializable, so this cast always succeeds for a non-null list.
        commandBundle.putSerializable(StringDecoder.decode("").intern(), (Serializable) list);
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        super.decode(commandBundle);
        // decode uses getStringList to read what encode wrote with putSerializable under the same
        // key.
        this.list = commandBundle.getStringList(StringDecoder.decode("").intern());
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

/*
 * A ParamCommand with a caller-chosen type that adds two string lists, items and tags, to the
 * inherited text and code. encode writes both lists after the parent's fields, and decode reads
 * them back under the same keys. The getters return the stored lists themselves, so changes a
 * caller makes to them show up in the command.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

import java.util.ArrayList;
import java.util.List;

public final class StringListCommand extends ParamCommand {
    private ArrayList<String> items = null;
    private ArrayList<String> tags = null;

    /**
     * The type comes from the caller, so this one class serves several command types.
     */
    public StringListCommand(int type) {
        super(type);
    }

    @Override
    public final void encode(CommandBundle commandBundle) {
        super.encode(commandBundle);
        ArrayList<String> items = this.items;
        commandBundle.putStringList(StringDecoder.decode("").intern(), items);
        ArrayList<String> tags = this.tags;
        commandBundle.putStringList(StringDecoder.decode("").intern(), tags);
    }

    public final ArrayList<String> getItems() {
        return this.items;
    }

    @Override
    public final void decode(CommandBundle commandBundle) {
        super.decode(commandBundle);
        this.items = commandBundle.getStringList(StringDecoder.decode("").intern());
        this.tags = commandBundle.getStringList(StringDecoder.decode("").intern());
    }

    public final List<String> getTags() {
        return this.tags;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("").intern();
    }
}

/*
 * Base command holding a text value and an integer code, which encode writes and decode restores.
 * MsgCommand, PassThroughCommand and StringListCommand extend it, calling these methods first and
 * then adding their own keys.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;

public class ParamCommand extends Command {
    private int code = 0;
    private String text = null;

    public ParamCommand(int type) {
        super(type);
    }

    @Override
    public void encode(CommandBundle commandBundle) {
        String text = this.text;
        commandBundle.putString(StringDecoder.decode("").intern(), text);
        int code = this.code;
        commandBundle.putInt(StringDecoder.decode("").intern(), code);
    }

    @Override
    public void decode(CommandBundle commandBundle) {
        this.text = commandBundle.getString(StringDecoder.decode("").intern());
        // The current code, 0 unless already set, is passed as the default, so a bundle without
        // this key keeps it instead of resetting it.
        int code = this.code;
        this.code = commandBundle.getInt(StringDecoder.decode("").intern(), code);
    }

    public final String getText() {
        return this.text;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("").intern();
    }
}

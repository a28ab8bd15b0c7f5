/*
 * A type-7 ParamCommand with a label, an int level and a boolean flag, each with a setter and a
 * getter. encode writes all three after the base parameters, and decode restores them, with level
 * falling back to 0 when its key is absent. Callers set the fields before encoding and read the
 * getters after decoding.
 */
package com.vivo.push.command;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.CommandBundle;

public final class SettingsCommand extends ParamCommand {
    /**
     * flag and level start at false and 0, which is what encode sends if no setter was called.
     */
    private boolean flag = false;
    private String label;
    private int level = 0;

    public SettingsCommand() {
        super(7);
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    @Override
    public final void encode(CommandBundle params) {
        super.encode(params);
        String label = this.label;
        params.put(StringDecoder._se_v1("").intern(), label);
        int level = this.level;
        // The level is put as an int and is read back with getInt under the same key.
        params.put(StringDecoder._se_v1("").intern(), level);
        boolean flag = this.flag;
        params.put(StringDecoder._se_v1("").intern(),
                flag);
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public final void decode(CommandBundle params) {
        super.decode(params);
        // The label takes what getString returns, so a missing key replaces a label set earlier.
        this.label = params.getString(StringDecoder._se_v1("").intern());
        this.level = params.getInt(StringDecoder._se_v1("").intern(), 0);
        this.flag = params.getBoolean(StringDecoder._se_v1("")
                .intern());
    }

    public final int getLevel() {
        return this.level;
    }

    public final boolean getFlag() {
        return this.flag;
    }

    @Override
    public final String toString() {
        // Returns one fixed decoded string whatever the field values are.
        return StringDecoder._se_v1("").intern();
    }
}

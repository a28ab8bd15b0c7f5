/*
 * Copies the start and end values of a SwitchCommand into the shared PreferenceStore under two
 * fixed keys, overwriting any earlier values; neither number is range-checked, and a
 * non-SwitchCommand fails at the cast before anything is stored.
 */
package com.vivo.push.handler;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.command.SwitchCommand;
import com.vivo.push.util.PreferenceStore;

public final class StatsUpdateTask extends BaseSkipHandler {
    public StatsUpdateTask(Command command) {
        super(command);
    }

    @Override
    public final void handle(Command command) {
        SwitchCommand switchCommand = (SwitchCommand) command;
        int start = switchCommand.getStart();
        int end = switchCommand.getEnd();
        PreferenceStore.getInstance().putInt(StringDecoder.decode("").intern(), start);
        PreferenceStore.getInstance().putInt(StringDecoder.decode("").intern(), end);
    }
}

package com.vivo.push;

import android.content.Context;
import android.text.TextUtils;

/** Runs one received or requested command in the app's context. */
public abstract class CommandHandler implements Runnable {
    public Context context;
    protected final Command command;

    public CommandHandler(Command command) {
        this.command = command;
    }

    public abstract void handle(Command command);

    @Override
    public final void run() {
        handle(this.command);
    }

    /** A command with no target identity is meant for every client; else it must name this client. */
    public final boolean matchesTarget(String identity, String targetIdentity, String targetExtra) {
        if (TextUtils.isEmpty(targetIdentity)) {
            return true;
        }
        return targetIdentity.equals(identity) || (targetExtra != null && targetExtra.equals(identity));
    }
}

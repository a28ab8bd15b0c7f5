package com.vivo.push.util;

import com.vivo.push.PushClient;
import com.vivo.push.command.PushCommand;

public final class CommandCheckUtil {
    public static final int ERROR_NO_TARGET = 1003;

    private CommandCheckUtil() {
    }

    /** 0 when the command's target app is installed, else an error code for the app. */
    public static int checkCommand(PushCommand command) {
        return command.resolveId(PushClient.getInstance().getContext()) < 0 ? ERROR_NO_TARGET : 0;
    }
}

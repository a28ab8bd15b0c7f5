package com.igexin.push.util;

import android.content.Context;

/** Tells whether the push core runs for the first time on this install (and remembers that it has). */
public final class ProcessHelper {
    private static final String KEY_FIRST_RUN = "first_run_done";

    private ProcessHelper() {
    }

    public static boolean isFirstRun(Context context) {
        if (!"".equals(PrefsStore.get(context, KEY_FIRST_RUN, ""))) {
            return false;
        }
        PrefsStore.save(context, KEY_FIRST_RUN, String.valueOf(System.currentTimeMillis()));
        return true;
    }
}

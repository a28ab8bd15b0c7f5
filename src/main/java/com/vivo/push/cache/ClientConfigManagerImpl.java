/*
 * Reads and writes push flags in a private SharedPreferences file. When a flag is unset, push and
 * target checks default to on and debug defaults to off.
 */
package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The client's push settings, kept in the app's preferences. */
public final class ClientConfigManagerImpl {
    public static final String PREFS = "vivo_push_config";
    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        // Each call builds a new object, but all of them use the same preferences file.
        return new ClientConfigManagerImpl(context.getApplicationContext());
    }

    public boolean isDebug() {
        return this.prefs.getBoolean("debug", false);
    }

    /** Takes the debug state the push service reports (1 = on) and keeps it. */
    public boolean isDebug(int status) {
        // Only 1 means on; for example, 0 or 2 stores false.
        boolean debug = status == 1;
        // apply updates memory at once and writes to disk in the background.
        this.prefs.edit().putBoolean("debug", debug).apply();
        return debug;
    }

    public void clearPush() {
        // Clears PreferenceStore, not this preferences file.
        com.vivo.push.util.PreferenceStore.getInstance().clear();
    }

    public boolean isEnablePush() {
        return this.prefs.getBoolean("push_enabled", true);
    }

    public boolean isTargetCheck() {
        return this.prefs.getBoolean("target_check", true);
    }
}

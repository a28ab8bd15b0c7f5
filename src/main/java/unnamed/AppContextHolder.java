/*
 * Holds one application context in a static field for helpers that have none of their own; it
 * stays null until setContext runs.
 */
package unnamed;

import android.content.Context;

// The application context the helpers share.
public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static void setContext(Context value) {
        context = value;
    }

    public static Context getContext() {
        return context;
    }
}

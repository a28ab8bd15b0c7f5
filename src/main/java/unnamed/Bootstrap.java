package unnamed;

import android.content.Context;

// Keeps the application context for the helpers that need one later.
public final class Bootstrap {
    private Bootstrap() {
    }

    public static void init(Context context) {
        AppContextHolder.setContext(context);
    }
}

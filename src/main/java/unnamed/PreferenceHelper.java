/*
 * Reads and writes string settings in one private preferences file opened through device-protected
 * storage, so the values can be reached before the user unlocks the device. Writes use apply,
 * which updates memory at once and saves to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// String settings the helpers keep in the app's private preferences.
public final class PreferenceHelper {
    public static final String FILE = "unnamed_helpers";

    private PreferenceHelper() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.createDeviceProtectedStorageContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        preferences(context).edit().putString(key, value).apply();
    }
}

package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

// The version name of an installed package, or "" when it is not installed (read through the shared context).
public final class AppVersionProvider {
    private AppVersionProvider() {
    }

    public static String getVersion(String packageName) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        try {
            String version = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

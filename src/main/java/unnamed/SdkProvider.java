package unnamed;

import android.os.Build;

/** The platform's API level. */
public class SdkProvider {
    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}

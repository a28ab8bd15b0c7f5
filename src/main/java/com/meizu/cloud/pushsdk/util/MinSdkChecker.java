package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MinSdkChecker {
    /** Android 6.0 and later take an Icon as the small notification icon. */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** Another package gets the message as a String value; only the app itself can read the Parcelable. */
    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        return !context.getPackageName().equals(packageName);
    }
}

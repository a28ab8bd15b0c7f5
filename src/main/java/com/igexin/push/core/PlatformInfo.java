package com.igexin.push.core;

import android.content.Context;

/** Another name of {@link AppContextHolder}: the push service class and the process the SDK runs in. */
public class PlatformInfo extends AppContextHolder {
    public static class Holder {
        private static final PlatformInfo INSTANCE = new PlatformInfo();

        public static PlatformInfo getInstance() {
            return INSTANCE;
        }
    }

    public Class getPlatform(Context context) {
        return getServiceClass(context);
    }

    public static String getPlatformVersion(Context context) {
        return getProcessName(context);
    }
}

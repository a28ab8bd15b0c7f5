package com.igexin.push.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

/** Holds the application context the SDK runs in, the push service class the app registered, and starts that service. */
public class AppContextHolder {
    public static Context context;
    public static Context appContext;
    /** The app's own push service class (set when the app registers one); the SDK's PushService otherwise. */
    public static Class<?> serviceClass;

    public static class Holder {
        private static final AppContextHolder INSTANCE = new AppContextHolder();

        public static AppContextHolder get() {
            return INSTANCE;
        }

        public static AppContextHolder getInstance() {
            return INSTANCE;
        }
    }

    public static class SingletonHolder extends Holder {
    }

    public static class dispatcher extends Holder {
    }

    public static class Initializer {
        public static void init() {
            Holder.get();
        }
    }

    public Class getServiceClass(Context context) {
        if (serviceClass != null) {
            return serviceClass;
        }
        try {
            return Class.forName(CoreConstants.PUSH_SERVICE_CLASS);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Starts the push service with the intent. */
    public void dispatch(Context context, Intent intent) {
        context.startService(intent);
    }

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getContextInfo(Context context) {
        return context.getPackageName();
    }
}

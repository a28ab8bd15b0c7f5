package com.igexin.push.core;

import android.content.Context;

/** Holds the application context the SDK runs in. */
public class AppContextHolder {
    public static Context context;
    public static Context appContext;
}

package com.tencent.bugly.crashreport.common.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.bugly.proguard.X;

import java.util.ArrayList;
import java.util.List;

/** What the SDK knows of the app: app id, version, channel, package, device id. */
public final class a {
    /** Meta-data of the application that holds the app id when init is not given one. */
    public static final String APP_ID_KEY = "BUGLY_APPID";
    private static a instance;
    private final Context context;
    private String appId;
    private String deviceId;
    public boolean ba;
    public String E;
    public String I;
    public String g;
    public boolean j = true;
    /** Tags of the app that exclude it from the SDK. */
    public List<String> P = new ArrayList<>();

    private a(Context context) {
        this.context = context;
        E();
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context);
        }
        return instance;
    }

    /** Reads the package, version and debug flag of the app, and the app id from its meta-data. */
    public void E() {
        g = context.getPackageName();
        ApplicationInfo info = context.getApplicationInfo();
        ba = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Bundle meta = info.metaData;
        if (appId == null && meta != null) {
            appId = meta.getString(APP_ID_KEY);
        }
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(g, 0);
            E = pi.versionName;
        } catch (Exception e) {
            X.b(e);
        }
    }

    public String e() {
        return appId;
    }

    public void c(String appId) {
        this.appId = appId;
    }

    public String f() {
        return deviceId;
    }

    public void d(String deviceId) {
        this.deviceId = deviceId;
    }
}

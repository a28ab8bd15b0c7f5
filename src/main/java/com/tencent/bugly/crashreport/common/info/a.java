package com.tencent.bugly.crashreport.common.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/** What the SDK knows of the app: id, version, channel, package, device. */
public class a {
    /** Meta-data of the app holding its id. */
    public static final String META_APP_ID = "BUGLY_APPID";
    private static a instance;

    private final Context context;
    private String appId;
    private String deviceId;
    public boolean ba;
    public String E;
    public String I;
    public String g;
    public boolean j = true;
    public List<String> P = new ArrayList<>();

    private a(Context context) {
        this.context = context;
        this.g = context.getPackageName();
        this.ba = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        E();
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The app id from the manifest meta-data, or the one the app gave. */
    public String e() {
        if (this.appId != null) {
            return this.appId;
        }
        try {
            ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(META_APP_ID);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Reads the app's version. */
    public void E() {
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            this.E = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            this.E = null;
        }
    }

    public void c(String appId) {
        this.appId = appId;
    }

    public void d(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }
}

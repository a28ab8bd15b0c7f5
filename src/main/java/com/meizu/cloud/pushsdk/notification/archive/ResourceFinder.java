/*
 * Looks up Android resource ids by name and type in the calling application's package through one
 * shared instance, logging each request.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceFinder {

    private static ResourceFinder instance = null;
    private AssetManager assets;

    private ResourceFinder(Context context) {
        initAssets(context);
    }

    public static ResourceFinder getInstance(Context context) {
        if(instance == null) {
            // Created on the first call only; later calls return this instance whatever Context
            // they pass.
            instance = new ResourceFinder(context);
        }
        return instance;
    }

    private void initAssets(Context context) {
        assets = context.getAssets();
    }

    /**
     * Looks up a resource id by name and type in the application's own package.
     */
    public int findIdentifier(Context context, String name, String type) {

        String message = H001575f1._se_v1("").intern() + type + H001575f1._se_v1("").intern() + name;
        DebugLogger.i(H001575f1._se_v1("").intern(), message);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // getIdentifier returns 0 when the package has no resource of that name and type, so a
        // missing entry yields 0, not an exception.
        return context.getResources().getIdentifier(name, type, applicationInfo.packageName);
    }

}

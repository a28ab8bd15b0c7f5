/*
 * Resolves resource ids by name and type in the app's own package, caching the Resources and
 * package name from the first Context it sees. getResId, getStringResId and getLayoutResId each
 * pass a different fixed type to getIdentifier. getStringByName resolves and loads a string,
 * returning "" when it is not found.
 */
package com.huawei.updatesdk.util;

import android.content.Context;
import android.content.res.Resources;

import apkmanager.stringen.v1.StringDecoder;
import com.huawei.updatesdk.a.a.a;

public final class ResourceUtils {

    private static Resources resources;

    private static String packageName;

    public static int getResId(Context context, String name) {
        return getIdentifier(context, name, StringDecoder._se_v1("").intern());
    }

    private static int getIdentifier(Context context, String name, String className) {
        // Cached from the first context passed in; later contexts are ignored here, so every
        // lookup uses that context's resources.
        if (resources == null) {
            resources = context.getResources();
        }
        // Returns 0 when no resource matches, and the public id getters pass that 0 straight back
        // to their callers.
        return resources.getIdentifier(name, className, getAppPackage(context));
    }

    private static String getAppPackage(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static int getStringResId(Context context, String name) {
        return getIdentifier(context, name, StringDecoder._se_v1("").intern());
    }

    public static int getLayoutResId(Context context, String name) {
        return getIdentifier(context, name, StringDecoder._se_v1("").intern());
    }

    public static String getStringByName(Context context, String name) {
        String string;
        try {
            // An unknown name resolves to id 0, and getString(0) throws
            // Resources.NotFoundException, which the catch below turns into "".
            string = context.getResources().getString(getIdentifier(context, name, StringDecoder._se_v1("").intern()));
        } catch (Resources.NotFoundException e) {
            string = "";
            a.a(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + name);
        }
        return string;
    }
}

/*
 * Resolves a set of resource ids, one per getter, by handing fixed name and type strings to
 * ResourceFinder.findIdentifier. Most getters are a single lookup. getStatusBarIconId first picks
 * the resource name from the system version returned by MzSystemUtils, and falls back to the
 * screen density for versions outside its known range. Every getter returns 0 when the app lacks
 * the named resource.
 */
package com.meizu.cloud.pushsdk.notification.archive;

import android.content.Context;

import apkmanager.stringen.v1.H001575f1;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class ResourceIds {

    /**
     * Each getter below passes a name first and a type second, matching findIdentifier's parameter
     * order; swapping them would look up the wrong resource.
     */
    public static int getAppIconId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getSmallIconId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getStatusBarIconId(Context context) {
        // Starts empty and is always replaced by one of the branches below before the lookup.
        String resourceId = "";
        ResourceFinder resourceFinder = ResourceFinder.getInstance(context);
        int flymeVersion = MzSystemUtils.getFlymeVersion();
        // Versions 1 through 6 share one name, and 7 and 8 each have their own; zero, negative or
        // higher versions fall through to the density check.
        if (flymeVersion > 0 && flymeVersion <= 6) {
            resourceId = H001575f1._se_v1("").intern();
        } else if (flymeVersion == 7) {
            resourceId = H001575f1._se_v1("").intern();
        } else if (flymeVersion == 8) {
            resourceId = H001575f1._se_v1("").intern();
        } else {
            // Unknown Flyme version: pick the resource by screen density (first three characters)
            String density = String.valueOf(context.getResources().getDisplayMetrics().density);
            // String.valueOf on the float density gives text like "2.625" for 2.625, which is cut
            // to "2.6"; 3.0 gives "3.0", already three characters, and stays as is.
            int length = density.length();
            if (length > 3)
                density = density.substring(0, 3);
            if (H001575f1._se_v1("").intern().equals(density)) {
                resourceId = H001575f1._se_v1("").intern();
            } else if (H001575f1._se_v1("").intern().equals(density)) {
                resourceId = H001575f1._se_v1("").intern();
            } else if (H001575f1._se_v1("").intern().equals(density)) {
                resourceId = H001575f1._se_v1("").intern();
            } else if (H001575f1._se_v1("").intern().equals(density)) {
                resourceId = H001575f1._se_v1("").intern();
            } else if (H001575f1._se_v1("").intern().equals(density)) {
                resourceId = H001575f1._se_v1("").intern();
            } else {
                resourceId = H001575f1._se_v1("").intern();
            }
        }
        // The same type string is used for every branch, so only the name varies with version and
        // density.
        int id = resourceFinder.findIdentifier(context, resourceId, H001575f1._se_v1("").intern());
        return id;
    }

    public static int getLargeIconId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getButtonIconId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getBannerId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getLayoutId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getTitleId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getMessageId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getActionId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getDividerId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    public static int getImageId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }

    /**
     * Like the other single-lookup getters, this one creates the shared ResourceFinder on first
     * use if no earlier call has.
     */
    public static int getContainerId(Context context) {
        return ResourceFinder.getInstance(context).findIdentifier(context,
                H001575f1._se_v1("").intern(),
                H001575f1._se_v1("").intern());
    }
}

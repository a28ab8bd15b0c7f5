/*
 * Device facts for statistics: an id taken from DeviceIdHelper and the screen size in pixels.
 */
package com.meizu.cloud.pushsdk.stats.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import com.meizu.cloud.pushsdk.support.DeviceIdHelper;

public class DeviceUtils {
    public static String getUniqueId(Context context) {
        return DeviceIdHelper.getDeviceId(context);
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width and height are the pixel values the resources report for the current
        // configuration.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}

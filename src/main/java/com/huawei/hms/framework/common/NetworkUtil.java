/*
 * Asks ConnectivityManager for the active network and reports whether it is connected and what
 * type it is.
 */
package com.huawei.hms.framework.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the network kit
 */
public class NetworkUtil {
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * @return the ConnectivityManager type of the active network, -1 without one
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Returns a ConnectivityManager constant such as TYPE_WIFI, or -1 when there is no active
        // network or no manager.
        return info == null ? -1 : info.getType();
    }
}

/*
 * Decides whether a stored expiry time in epoch milliseconds has passed, treating a missing value
 * as expired. isExpiredWithOffset moves the current time forward by a deviation, so a positive
 * deviation reports entries as expired that many milliseconds early.
 */
package com.huawei.hms.framework.network.grs.util;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;

public class ExpiryChecker {
    private static final String tag = "";

    public static boolean isExpired(Long expire) {
        if (expire == null) {
            Logger.v(tag, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            // An expiry equal to the current time still counts as valid; only an expiry strictly
            // before now is expired.
            if (expire - now < 0) {
                Logger.v(tag, StringDecoder._se_v1("").intern());
                return true;
            }
            Logger.v(tag, StringDecoder._se_v1("").intern());
            return false;
        } catch (NumberFormatException ex) {
            Logger.v(tag, StringDecoder._se_v1("").intern());
            return true;
        }
    }

    public static boolean isExpiredWithOffset(Long expire, long deviation) {
        if (expire == null) {
            Logger.v(tag, StringDecoder._se_v1("").intern());
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            // Example: expiry 10000, now 9000 and deviation 2000 give 10000 - 11000 < 0, so the
            // entry counts as expired.
            if (expire - (now + deviation) < 0) {
                return true;
            }
            Logger.v(tag, StringDecoder._se_v1("").intern());
            return false;
        } catch (NumberFormatException ex) {
            Logger.v(tag, StringDecoder._se_v1("").intern());
            return true;
        }
    }
}

/*
 * Formatting helpers for progress and size display: a clamped percentage, a locale percent string,
 * a megabyte size string built from a string resource found by name, and a null-or-empty list
 * test.
 */
package com.huawei.updatesdk.util;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

public class FormatUtils {


    public static int getPercent(long current, long total) {
        if (total <= 0L) {
            return 0;
        }
        // Rounds to the nearest whole number and caps at 100: 512 of 1024 gives 50, and 1100 of
        // 1000 gives 110, which is capped to 100. A zero or negative total returns 0 before
        // dividing.
        return Math.min((int) Math.round((((double) current) / ((double) total)) * 100.0), 100);
    }

    public static String formatPercent(int per) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMinimumFractionDigits(0);
        // Divides by 100 because the percent formatter multiplies by 100 again: 45 becomes 0.45,
        // which formats as "45%" in an English locale.
        return format.format(((double) per) / 100.0);
    }

    public static String formatSize(Context context, long size) {
        String sizeLabel = StringDecoder._se_v1("").intern();
        if (size == 0) {
            return context.getString(ResourceUtils.getStringResId(context, sizeLabel), StringDecoder._se_v1("").intern());
        }
        DecimalFormat format = null;
        // The thresholds are roughly a tenth (104857) and a hundredth (10485) of 1048576, and each
        // picks its own pattern. Sizes of 10485 bytes or less fall through to a fixed argument.
        // The value is divided by 1048576, so 2097152 bytes becomes 2.0 before the pattern is
        // applied.
        if (size > 104857L) {
            format = new DecimalFormat(StringDecoder._se_v1("").intern());
        } else if (size > 10485L) {
            format = new DecimalFormat(StringDecoder._se_v1("").intern());
        }
        if (format != null) {
            return context.getString(ResourceUtils.getStringResId(context, sizeLabel), format.format(((double) size) / 1048576.0d));
        }
        return context.getString(ResourceUtils.getStringResId(context, sizeLabel), StringDecoder._se_v1("").intern());
    }

    public static boolean isEmpty(List list) {
        if (list == null || list.size() <= 0) {
            return true;
        }
        return false;
    }
}

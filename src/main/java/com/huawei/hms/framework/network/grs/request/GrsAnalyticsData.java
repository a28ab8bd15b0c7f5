/*
 * Analytics record type whose constructor seeds the inherited key-value store with two fixed
 * entries, so every new instance carries them before callers add their own.
 */
package com.huawei.hms.framework.network.grs.request;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class GrsAnalyticsData extends HianalyticsBaseData {

    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsAnalyticsData() {
        this.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        this.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }
}

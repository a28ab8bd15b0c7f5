package com.huawei.hms.framework.network.grs.c;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.NetworkUtil;
import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.network.grs.query.GrsReporter;
import com.huawei.hms.framework.network.grs.request.GrsAnalyticsData;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runnable that reports the results of GRS requests to analytics.
 */

public final class g implements Runnable {

    /**
     * Time value put into the report.
     */
    public final long a;

    /**
     * context
     */
    public final Context b;

    /**
     * responses of different GRS requests.
     */
    public final ArrayList<f> c;

    /**
     * extraEvents object
     */
    public final JSONArray d;

    /**
     * Constructs the reporter with a time value, context, responses and extraEvents.
     *
     * @param eventTime the time value put into the report
     * @param context the context of Application
     * @param responses the Array object responses
     * @param extraEvents the extraEvents for reporting through JSONARRAY
     */
    public g(

            final long eventTime, final Context context,
            final ArrayList<f> responses, final JSONArray extraEvents) {

        this.a = eventTime;
        this.b = context;
        this.c = responses;
        this.d = extraEvents;
    }

    /**
     * Builds the report and sends the event.
     */
    @Override
    public void run() {

        HianalyticsBaseData data = new GrsAnalyticsData();
        long eventTime = this.a;
        data.put(StringDecoder._se_v1("").intern(), eventTime);
        //get current network type;
        long networkType = NetworkUtil.getNetworkType(b);
        data.put(StringDecoder._se_v1("").intern(), networkType);
        boolean flag = false;
        for (Iterator<f> iterator = this.c.iterator(); iterator.hasNext(); ) {
            f errorApiResponse = iterator.next();
            if (errorApiResponse.m()) {
                data.put(GrsReporter.buildReport(errorApiResponse));
                iterator.remove();
                flag = true;
                break;
            }
        }
        if (!flag && this.c.size() > 0) {
            f errorApiResponse = this.c.get(this.c.size() - 1);
            data.put(GrsReporter.buildReport(errorApiResponse));
            this.c.remove(errorApiResponse);
        }
        if (this.c.size() > 0) {
            for (f errorApiResponse : this.c) {
                JSONObject jsonObject = new JSONObject(GrsReporter.buildReport(errorApiResponse));
                d.put(jsonObject);
            }
        }
        if (d.length() > 0) {
            //serialize the remaining events into the report;
            String decodeExtraEvents = d.toString();
            data.put(StringDecoder._se_v1("").intern(), decodeExtraEvents);
        }
        Logger.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new JSONObject(data.get()));
        HianalyticsHelper.getInstance().onEvent(data.get(), StringDecoder._se_v1("").intern());
    }
}

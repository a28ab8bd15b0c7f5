/*
 * Turns request results into analytics data. buildReport flattens one f into a string map. report
 * hands a list of results, a time interval and a JSONArray to a g task on HianalyticsHelper's
 * report executor, then returns at once. Nothing is submitted when the context is null, the list
 * is null or empty, or reporting is not enabled for that context.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.ExceptionCode;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;
import com.huawei.hms.framework.common.hianalytics.HianalyticsHelper;
import com.huawei.hms.framework.common.hianalytics.LinkedHashMapPack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.huawei.hms.framework.network.grs.c.f;
import com.huawei.hms.framework.network.grs.c.g;

import org.json.JSONArray;

public class GrsReporter {

    /**
     * Package map information
     */
    public static LinkedHashMap buildReport(f response) {
        return buildReportParams(response);
    }

    /**
     * The context is checked first, so isEnableReportNoSeed is never called with null; the Future
     * from submit is dropped, so the caller sees no result or error from the task.
     */
    public static void report(ArrayList<f> responses, long timeinterval, JSONArray array, Context context) {
        // Check for conditions of adoption: 1. Context must not be empty; 2. Responses must not be empty; 3. Reporting must be enabled.
        if (context != null && responses != null && responses.size() > 0
            && HianalyticsHelper.getInstance().isEnableReportNoSeed(context)) {
            // Report asynchronously on the report executor.
            HianalyticsHelper.getInstance().getReportExecutor()
                .submit(new g(timeinterval, context, responses, array));
        }
    }

    /**
     * Add parameters to the map according to some information.
     */
    private static LinkedHashMap<String, String> buildReportParams(f response) {
        LinkedHashMapPack linkedHashMapPack = new LinkedHashMapPack();
        Exception ex = response.d();
        // Both branches write under these same two keys, so the map carries an error code and an
        // error name whether or not an exception is present.
        String grsErrorName = StringDecoder.decode("").intern();
        String grsErrorCode = StringDecoder.decode("").intern();
        // With an exception, the code comes from ExceptionCode, the name is the simple class name
        // (for example SocketTimeoutException), and the message is anonymized before it is stored;
        // only this branch adds a message entry.
        if (ex != null) {
            // Get error code or exception class name
            linkedHashMapPack.put(grsErrorCode, ExceptionCode.getErrorCodeFromException(ex));
            linkedHashMapPack.put(grsErrorName, ex.getClass().getSimpleName());
            // Get the error message
            final String excuseMessage = StringUtils.anonymizeMessage(ex.getMessage());
            linkedHashMapPack.put(StringDecoder.decode("").intern(), excuseMessage);
        } else {
            // Without an exception, both values are taken from the response object.
            linkedHashMapPack.put(grsErrorCode, response.e());
            linkedHashMapPack.put(grsErrorName, response.getErrorName());
        }
        String host = StringDecoder.decode("").intern();
        try {
            // Only the host part of the parsed URL is kept, without scheme, port or path.
            linkedHashMapPack.put(host, (new URL(response.k())).getHost());
        } catch (MalformedURLException e) {
            // A malformed URL is logged and its host entry is left out, but the remaining entries
            // are still added.
            Logger.w(StringDecoder.decode("").intern(),
                StringDecoder.decode("").intern(), e);
        }
        long maxAge = response.g();
        // These last three values go in unchecked, whatever the response object holds.
        linkedHashMapPack.put(StringDecoder.decode("").intern(), maxAge);
        linkedHashMapPack.put(StringDecoder.decode("").intern(), response.f());
        linkedHashMapPack.put("", response.h());
        return linkedHashMapPack.getAll();
    }

}

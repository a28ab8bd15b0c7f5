/*
 * Sends one GET over HTTPS to the task's request URL and wraps the outcome in an f. On success the
 * f is built from the status code, headers, body bytes and elapsed milliseconds; on an IOException
 * it is built from the exception and the elapsed time. The duration comes from
 * SystemClock.elapsedRealtime(), while System.currentTimeMillis() supplies the start and end
 * stamps set on the f afterwards. The callback from BaseRequestTask, when set, gets the same f
 * that call() returns.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.c.f;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class GetRequestTask extends BaseRequestTask implements Callable<f> {
    private static final String TAG = "";

    public GetRequestTask(String urlString, int retryTimes, ResponseCallback back, Context context,
                          String ckStamp, GrsBaseInfo baseInfo) {
        // The base class is given a null cache; this task never reads one.
        super(urlString, retryTimes, back, context, ckStamp, baseInfo, null);
    }

    @Override
    public f call() {
        Logger.i(TAG, StringDecoder.decode("").intern());
        // The zeros only satisfy definite assignment: maxAge is set before any I/O, and cacheTime
        // is set in both branches.
        long maxAge = 0;
        long cacheTime = 0;
        // elapsedRealtime is monotonic, so wall-clock changes do not skew the duration; a start of
        // 1000 and an end of 1350 give 350 ms.
        long startTimestamp = SystemClock.elapsedRealtime();
        f response;
        try {
            // Record the request start time
            maxAge = System.currentTimeMillis();
            // Get httpURLConnection object
            HttpsURLConnection httpsURLConnection = com.huawei.hms.framework.network.grs.d.a.a.a(getRequestUrl(),
                    getContext(), getCkStamp());
            // When no connection is made, null is returned at once: no f is built and the callback
            // is not invoked, so callers must handle null.
            if (null == httpsURLConnection) {
                Logger.w(TAG,
                    StringDecoder.decode("").intern());
                return null;
            }
            // Set request method
            httpsURLConnection.setRequestMethod(StringDecoder.decode("").intern());
            // Send a request
            httpsURLConnection.connect();
            // Get response code
            InputStream in = null;
            int responseCode = httpsURLConnection.getResponseCode();
            byte[] resultByte = null;
            // Only a 200 body is read; any other status, such as 404, leaves resultByte null and
            // is reported with an empty body.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                //get content
                try {
                    in = httpsURLConnection.getInputStream();
                    resultByte = IoUtils.toByteArray(in);
                } finally {
                    // The finally block releases the stream even when toByteArray throws; an
                    // IOException from it then reaches the catch below.
                    IoUtils.closeSecure(in);
                }
            }
            Map<String, List<String>> headers =
                httpsURLConnection.getHeaderFields();
            // disconnect
            httpsURLConnection.disconnect();
            long endTimeStamp = SystemClock.elapsedRealtime();
            cacheTime = System.currentTimeMillis();
            // f always receives a non-null array.
            resultByte = resultByte == null ? new byte[0] : resultByte;
            response = new f(responseCode, headers, resultByte, endTimeStamp - startTimestamp);
        } catch (IOException e) {
            // exceptions
            long endTimeStamp = SystemClock.elapsedRealtime();
            cacheTime = System.currentTimeMillis();
            Logger.w(TAG,
                StringDecoder.decode("").intern(), e);
            // Only IOException is caught, so a runtime exception leaves call() with no f and no
            // callback.
            response = new f(e, endTimeStamp - startTimestamp);
        }
        // Both paths reach here, so the URL, retry limit and the two wall-clock stamps are set on
        // every f that is built.
        response.a(getRequestUrl());
        response.a(getRetryLimit());
        response.b(maxAge);
        response.a(cacheTime);
        if (null != getCallback()) {
            getCallback().onResponse(response);
        }
        return response;
    }
}

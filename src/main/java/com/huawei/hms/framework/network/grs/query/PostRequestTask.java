/*
 * Sends one POST over HTTPS whose body is read from the local cache, then wraps the outcome in an
 * f the same way as the GET task: status code, headers, body bytes and elapsed milliseconds on
 * success, or the IOException and elapsed time on failure. The steps run in a fixed order: open,
 * set header and method, enable output, connect, write and close the body, read the status, read
 * the body only on HTTP 200, take the headers, disconnect. The URL, retry limit and the start and
 * end wall-clock stamps are then set on the f, which goes to the callback if there is one, and is
 * returned.
 */
package com.huawei.hms.framework.network.grs.query;

import android.content.Context;
import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.IoUtils;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.GrsLocalCache;
import com.huawei.hms.framework.network.grs.c.f;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.net.ssl.HttpsURLConnection;

public class PostRequestTask extends BaseRequestTask implements Callable<f> {
    private static final String TAG = "";

    /**
     * @param urlString GRS server address
     * @param back      Callback
     * @param cache     Local cache
     */
    public PostRequestTask(String urlString, int retries, ResponseCallback back, Context context,
                           String ckStamp, GrsBaseInfo baseInfo, GrsLocalCache cache) {
        // Unlike the GET task, this one passes its cache to the base class, and call() reaches it
        // through getLocalCache() to build the body.
        super(urlString, retries, back, context, ckStamp, baseInfo, cache);
    }

    @Override
    public f call() {
        Logger.i(TAG, StringDecoder.decode("").intern());
        // Both stamps start at zero only for definite assignment; each is set before it is used on
        // every path that reaches the end.
        long maxAge = 0;
        long cacheTime = 0;
        long startTimestamp = SystemClock.elapsedRealtime();
        f response;
        try {
            // Record the request start time
            maxAge = System.currentTimeMillis();
            //Open HttpsURLConnection
            HttpsURLConnection httpsURLConnection = com.huawei.hms.framework.network.grs.d.a.a.a(getRequestUrl(),
                    getContext(), getCkStamp());

            if (null == httpsURLConnection) {
                Logger.w(TAG,
                    StringDecoder.decode("").intern());
                // A missing connection returns null without building an f or calling the callback.
                return null;
            }
            // The request property and method must be set before connect(); HttpURLConnection
            // rejects property changes once it is connected.
            httpsURLConnection.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            //设置请求方式
            httpsURLConnection.setRequestMethod(StringDecoder.decode("").intern());
            //打开输出流
            httpsURLConnection.setDoOutput(true);
            // Without setDoOutput(true), getOutputStream below would throw a ProtocolException.
            httpsURLConnection.setDoInput(true);
            //请求连接
            httpsURLConnection.connect();
            // Use OutputStream to send a request
            OutputStream os = httpsURLConnection.getOutputStream();
            // Send a request using OutputStream
            String requestBody = getLocalCache().getString(StringDecoder.decode("").intern(), "");
            // getBytes with a charset name can throw UnsupportedEncodingException, an IOException,
            // so an unknown name ends in the failure branch.
            os.write(requestBody.getBytes(StringDecoder.decode("").intern()));
            // The body is written and its stream closed before getResponseCode, so the full
            // request is sent before the status is read.
            os.close();
            // Get response code
            InputStream in = null;
            int responseCode = httpsURLConnection.getResponseCode();
            byte[] resultByte = null;
            // Any status other than 200 skips the body, and the response carries an empty array.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try {
                    in = httpsURLConnection.getInputStream();
                    resultByte = IoUtils.toByteArray(in);
                } finally {
                    // The stream is released even when reading fails.
                    IoUtils.closeSecure(in);
                }
            }
            Map<String, List<String>> headers = httpsURLConnection.getHeaderFields();
            // disconnect
            httpsURLConnection.disconnect();
            long endTimeStamp = SystemClock.elapsedRealtime();
            cacheTime = System.currentTimeMillis();
            // A null body becomes an empty array, so f always receives a non-null byte array.
            resultByte = resultByte == null ? new byte[0] : resultByte;
            response = new f(responseCode, headers, resultByte, endTimeStamp - startTimestamp);
        } catch (IOException e) {
            // Network request failed
            long endTimeStamp = SystemClock.elapsedRealtime();
            cacheTime = System.currentTimeMillis();
            Logger.w(TAG,
                StringDecoder.decode("").intern(), e);
            // Only IOException is handled; any other exception leaves call() with no f and no
            // callback.
            response = new f(e, endTimeStamp - startTimestamp);
        }
        response.a(getRequestUrl());
        response.a(getRetryLimit());
        response.b(maxAge);
        response.a(cacheTime);
        // The callback, if present, receives the same f that is then returned.
        if (null != getCallback()) {
            getCallback().onResponse(response);
        }
        return response;
    }

}

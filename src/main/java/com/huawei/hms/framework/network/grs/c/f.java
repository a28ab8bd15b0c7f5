package com.huawei.hms.framework.network.grs.c;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.StringUtils;

import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulation of query result in the service.
 */

public class f {
    /**
     * Log tag.
     */
    private static final String a = "";

    /**
     * Expiry time in milliseconds since the epoch, as text.
     */
    private String m = "";

    /**
     * The body of the response.
     */
    private byte[] c;

    /**
     * Value set through {@link #a(int)}.
     */
    private int q;

    /**
     * Value set through {@link #b(long)}.
     */
    private long f;

    /**
     * Value set through {@link #a(long)}.
     */
    private long g;

    /**
     * Value set through {@link #a(String)}.
     */
    private String p;

    /**
     * httpcode.
     */
    private int d;

    /**
     * exception when httprequest .
     */
    private Exception o;

    /**
     * Delay in milliseconds read from the headers of a 503 response.
     */
    private long n = 0L;

    /**
     * Code read from the body, default value is 2.
     */
    private int i = 2;

    /**
     * Status code read from an unsuccessful body, default value is 9001.
     */
    private int j = 9001;

    /**
     * Message read from an unsuccessful body.
     */
    private String k = "";

    /**
     * Detail read from the body when it carries data, default empty.
     */
    private String l = "";

    /**
     * Data object of the body as JSON text.
     */
    private String h;

    /**
     * Map with http headers.
     */
    private Map<String, List<String>> b;

    /**
     * The timestamp when request.
     */
    private long e;

    /**
     * Initial a response object and parses it.
     *
     * @param httpCode    the http response status code.
     * @param headers     the http response headers.
     * @param body        the http response body.
     * @param timestamp   the timestamp when request.
     */
    public f(int httpCode, Map<String, List<String>> headers, byte[] body, long timestamp) {
        this.d = httpCode;
        this.b = headers;
        this.c = ByteBuffer.wrap(body).array();
        this.e = timestamp;
        q();
    }

    /**
     * Initial a response object for a failed request.
     *
     * @param exception   the exception thrown by the request.
     * @param timestamp   the timestamp when request.
     */
    public f(Exception exception, long timestamp) {
        this.o = exception;
        this.e = timestamp;
    }

    /**
     * Get the HTTP code in the response.
     *
     * @return int
     */
    public int b() {
        return d;
    }

    /**
     * getter.
     *
     * @return the delay in milliseconds read from the headers
     */
    public long j() {
        return n;
    }

    /**
     * setter.
     *
     * @param maxAge parameter above
     */
    private void c(long maxAge) {
        this.n = maxAge;
    }

    /**
     * getter.
     *
     * @return get status code read from the body
     */
    public int c() {
        return j;
    }

    /**
     * setter.
     *
     * @param statusCode status code read from the body
     */
    private void b(int statusCode) {
        this.j = statusCode;
    }

    /**
     * getter.
     *
     * @return return the exception when request
     */
    public Exception d() {
        return o;
    }

    /**
     * getter.
     *
     * @return get errorcode when parsing
     */
    public int e() {
        return i;
    }

    /**
     * setter.
     *
     * @param value value returned by {@link #g()}.
     */
    public void b(long value) {
        this.f = value;
    }

    /**
     * setter.
     *
     * @param value value returned by {@link #f()}.
     */
    public void a(long value) {
        this.g = value;
    }

    /**
     * getter.
     *
     * @return get expireTime
     */
    public String a() {
        return m;
    }

    /**
     * setter.
     *
     * @param expireTime expireTime
     */
    private void b(String expireTime) {
        this.m = expireTime;
    }

    /**
     * getter.
     *
     * @return value set through {@link #b(long)}
     */
    public long g() {
        return f;
    }

    /**
     * getter.
     *
     * @return value set through {@link #a(long)}
     */
    public long f() {
        return g;
    }

    /**
     * setter.
     *
     * @param retryLimit value to store.
     */
    public void a(int retryLimit) {
        this.q = retryLimit;
    }

    /**
     * getTimestamp.
     *
     * @return long
     */
    public long h() {
        return e;
    }

    /**
     * getter.
     *
     * @return get responseData
     */
    public String i() {
        return h;
    }

    /**
     * setter.
     *
     * @param responseData get responseData
     */
    private void e(String responseData) {
        this.h = responseData;
    }

    /**
     * isServiceUnavailable.
     *
     * @return boolean
     */
    public boolean l() {
        return d == 503;
    }

    /**
     * isSuccess.
     *
     * @return boolean
     */
    public boolean m() {
        return d == 200;
    }

    /**
     * getter.
     *
     * @return String
     */
    public String k() {
        return p;
    }

    /**
     * setter.
     *
     * @param url value to store.
     */
    public void a(String url) {
        this.p = url;
    }

    /**
     * setErrorCode.
     *
     * @param errorCode errorcode.
     */
    private void c(int errorCode) {
        this.i = errorCode;
    }

    /**
     * setter.
     *
     * @param errorMessage error message
     */
    private void c(String errorMessage) {
        this.k = errorMessage;
    }

    /**
     * setter.
     *
     * @param detail detail read from the body
     */
    private void d(String detail) {
        this.l = detail;
    }

    /**
     * Parsing head.
     */
    private void o() {
        if (!m() && !l()) {
            return;
        }
        Map<String, String> headerMap = p();
        // parse the expiry time of a successful response
        if (m()) {
            a(headerMap);
        }
        // parse the retry delay of a 503 response
        if (l()) {
            b(headerMap);
        }
    }

    /**
     * extractHeaderMap, keeping the first value of each header.
     *
     * @return Map<String, String> headMap.
     */
    private Map<String, String> p() {
        Map<String, String> headerMap = new HashMap<>(16);
        if (b == null || b.size() <= 0) {
            Logger.v(a, StringDecoder._se_v1("").intern());
            return headerMap;
        }
        for (Map.Entry<String, List<String>> entry : b.entrySet()) {
            headerMap.put(entry.getKey(), entry.getValue().get(0));
        }
        return headerMap;
    }

    /**
     * Parses the expiry time from the headers of a successful response.
     *
     * @param headers the response headers
     */
    private void a(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(a, StringDecoder._se_v1("").intern());
            return;
        }
        long cacheDuration = 0L;
        String durationHeaderKey = StringDecoder._se_v1("").intern();
        if (headers.containsKey(durationHeaderKey)) {
            String durationHeaderVal = headers.get(durationHeaderKey);
            if (!TextUtils.isEmpty(durationHeaderVal)) {
                String durationPrefix = StringDecoder._se_v1("").intern();
                if (durationHeaderVal.contains(durationPrefix)) {
                    try {
                        cacheDuration = Long.parseLong(
                            durationHeaderVal.substring(durationHeaderVal.indexOf(durationPrefix) + 8));
                        Logger.v(a, StringDecoder._se_v1("").intern(), cacheDuration);
                    } catch (NumberFormatException exception) {
                        Logger.w(a, StringDecoder._se_v1("").intern(), exception);
                    }
                }
            }
        } else {
            String expiryDateKey = StringDecoder._se_v1("").intern();
            if (headers.containsKey(expiryDateKey)) {
                String expiryValue = headers.get(expiryDateKey);
                Logger.v(a, StringDecoder._se_v1("").intern(), expiryValue);
                SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.ROOT);
                String referenceValue = null;
                String referenceDateKey = StringDecoder._se_v1("").intern();
                if (headers.containsKey(referenceDateKey)) {
                    referenceValue = headers.get(referenceDateKey);
                }
                try {
                    Date expiredDate = dateFormat.parse(expiryValue);
                    Date localDate = TextUtils.isEmpty(referenceValue) ? new Date() : dateFormat.parse(referenceValue);
                    cacheDuration = (expiredDate.getTime() - localDate.getTime()) / 1000;
                } catch (ParseException exp) {
                    Logger.w(a, StringDecoder._se_v1("").intern(), exp);
                }
            } else {
                Logger.i(a, StringDecoder._se_v1("").intern());
            }
        }
        // one day by default, the parsed duration only if it lies within 30 days
        long totalMills = 86400L * 1000L;
        if (cacheDuration > 0 && cacheDuration <= 2592000L) {
            totalMills = cacheDuration * 1000;
        }
        Logger.v(a, StringDecoder._se_v1("").intern(), totalMills);
        this.b(String.valueOf(totalMills + System.currentTimeMillis()));
    }

    /**
     * Parses the retry delay from the headers of a 503 response.
     *
     * @param headers headers.
     */
    private void b(Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            Logger.w(a, StringDecoder._se_v1("").intern());
            return;
        }
        long maxAge = 0L;
        String delayHeaderKey = StringDecoder._se_v1("").intern();
        if (headers.containsKey(delayHeaderKey)) {
            String fristParam = headers.get(delayHeaderKey);
            if (!TextUtils.isEmpty(fristParam)) {
                try {
                    maxAge = Long.parseLong(fristParam);
                } catch (NumberFormatException exp) {
                    Logger.w(a, StringDecoder._se_v1("").intern(), exp);
                }
            }
        }
        maxAge *= 1000L;
        Logger.v(a, StringDecoder._se_v1("").intern(), maxAge);
        c(maxAge);
    }

    /**
     * Get response body.
     */
    private void n() {
        String errorTextKey = StringDecoder._se_v1("").intern();
        String detailKey = StringDecoder._se_v1("").intern();
        String statusKey = StringDecoder._se_v1("").intern();
        String codeKey = StringDecoder._se_v1("").intern();
        if (!m()) {
            Logger.i(a, StringDecoder._se_v1("").intern());
            c(2);
            return;
        }
        try {
            String bodyStr = StringUtils.byte2Str(c);
            JSONObject fullBodyJson = new JSONObject(bodyStr);
            int resultCode = -1;
            // fallback key when the first code key is absent
            String fallbackCodeKey = StringDecoder._se_v1("").intern();
            if (fullBodyJson.has(codeKey)) {
                resultCode = fullBodyJson.getInt(codeKey);
            } else if (fullBodyJson.has(fallbackCodeKey)) {
                codeKey = fallbackCodeKey;
                resultCode = fullBodyJson.getInt(codeKey);
            } else {
                Logger.e(a, StringDecoder._se_v1("").intern());
            }
            c(resultCode);
            String payloadKey = StringDecoder._se_v1("").intern();
            boolean hasData = resultCode == 0 && bodyStr.contains(payloadKey);
            if (resultCode != 1 && !hasData) {
                // no usable data in the body
                c(2);
                int statusCode = fullBodyJson.has(statusKey) ? fullBodyJson.getInt(statusKey)
                    : 9001;
                b(statusCode);
                String errorMessage = fullBodyJson.has(errorTextKey) ? fullBodyJson.getString(errorTextKey) : "";
                c(errorMessage);
            } else {
                e(fullBodyJson.getJSONObject(payloadKey).toString());
                if (hasData) {
                    String detail = fullBodyJson.has(detailKey) ? fullBodyJson.getString(detailKey) : "";
                    d(detail);
                }
            }
        } catch (JSONException exp) {
            Logger.w(a, StringDecoder._se_v1("").intern(), exp);
            c(2);
        }
    }

    /**
     * parse data from server.
     */
    private void q() {
        o();
        n();
    }


    /**
     * getter of the error message.
     *
     * @return error message
     */
    public String getErrorName() {
        return k;
    }
}

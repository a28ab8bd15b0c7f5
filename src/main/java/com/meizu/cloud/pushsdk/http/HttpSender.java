/*
 * Sends an encrypted, gzipped body to one fixed endpoint and returns the status and reply text
 * through a per-process singleton. sendRequest first adds a header taken from SecureKeyManager.
 * executeRequest then encrypts the body, Base64-encodes it, gzips it onto an HttpURLConnection,
 * reads the reply and wraps it in an HttpResponse. saveCookie stores a header value returned by
 * the server back in SecureKeyManager, so the next call to addCookieHeader sends that value
 * instead of the encoded encrypted key. The first getInstance call initialises the
 * SecureKeyManager state that every request reads.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpSender {

    private static final String TAG = "";

    private static final Object LOCK = new Object();
    private static HttpSender instance;

    /**
     * Sets a JVM-wide system property, ignoring any failure, then initialises SecureKeyManager
     * with the given context. It runs once per process.
     */
    private HttpSender(Context context) {
        try {
            System.setProperty(StringDecoder._se_v1("").intern(),
                               StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SecureKeyManager.init(context);
    }

    /**
     * Creates the single instance lazily under LOCK. The context only matters on the first call;
     * later calls return the existing instance whatever context they pass.
     */
    public static HttpSender getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new HttpSender(context);
                }
            }
        }

        return instance;
    }

    /**
     * Adds one header to the caller's map, or to a new map if it is null, and modifies a caller's
     * map in place. The value saved by saveCookie wins; otherwise the encoded encrypted key is
     * used. If both are empty, the map comes back unchanged.
     */
    private Map<String, String> addCookieHeader(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<String, String>(2);
        }
        byte[] by = SecureKeyManager.getInstance().getValue();
        if (by != null && by.length > 0) {
            String cookie = new String(by);
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + cookie);
            headers.put(StringDecoder._se_v1("").intern(), cookie);
        } else {
            byte[] bytes = SecureKeyManager.getInstance().getEncodedEncryptedAesKey();
            if (bytes != null && bytes.length > 0) {
                String cookie = new String(SecureKeyManager.getInstance().getEncodedEncryptedAesKey());
                DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + cookie);
                headers.put(StringDecoder._se_v1("").intern(), cookie);
            }
        }

        return headers;
    }

    /**
     * Close is what finishes the gzip stream and writes its trailer, so it runs in finally. An
     * error thrown by close is dropped.
     */
    private void writeGzipBody(HttpURLConnection httpPost, byte[] bytes) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new GZIPOutputStream(httpPost.getOutputStream());
            outputStream.write(bytes);
            outputStream.flush();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Only a non-empty header value replaces the stored one. A missing or empty header keeps the
     * previous value for addCookieHeader.
     */
    private void saveCookie(URLConnection conn) {
        try {
            String cookie = conn.getHeaderField(StringDecoder._se_v1("").intern());
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + cookie);
            if (!TextUtils.isEmpty(cookie)) {
                SecureKeyManager.getInstance().setValue(cookie);
            }
        } catch (NullPointerException npe) {

        }
    }

    /**
     * Reads one byte at a time until read returns -1. It does not close the input stream;
     * executeRequest does that.
     */
    private byte[] readStream(InputStream is) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            int read;
            while ((read = is.read()) != -1) {
                byteArrayOutputStream.write(read);
            }
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                // don't care
            }
        }
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Returns null when body is null, when the URL cannot be built, or when any step from writing
     * to reading throws. An exception from openConnection instead propagates to sendRequest.
     */
    private HttpResponse executeRequest(String httpType, Map<String, String> headers, String body) throws Exception {
        HttpResponse httpResponse = null;
        if (body == null) {
            return null;
        }
        // The body becomes default-charset bytes, is encrypted, then Base64-encoded with NO_WRAP
        // (no line breaks), then gzipped. If encrypt returns null, nothing is written, but the
        // request is still sent.
        byte[] dataToSend = SecureKeyManager.getInstance().encrypt(body.getBytes());
        String sendBody = null;
        if (dataToSend != null) {
            sendBody = new String(Base64.encode(dataToSend, Base64.NO_WRAP));
        }
        URL url = null;
        try {
            url = new URL(StringDecoder._se_v1("").intern());
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return httpResponse;
        }
        HttpURLConnection httpPost = (HttpURLConnection) url.openConnection();
        httpPost.setRequestMethod(httpType);
        httpPost.setDoInput(true);
        httpPost.setDoOutput(true);
        httpPost.setUseCaches(false);
        // 30 * 1000 ms gives 30 seconds for connecting and another 30 seconds for reading.
        httpPost.setConnectTimeout(30 * 1000);
        httpPost.setReadTimeout(30 * 1000);
        httpPost.setRequestProperty(StringDecoder._se_v1("").intern(),
                                    StringDecoder._se_v1("").intern());
        httpPost.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        httpPost.setRequestProperty(StringDecoder._se_v1("").intern(),
                                    StringDecoder._se_v1("").intern());
        httpPost.setRequestProperty(StringDecoder._se_v1("").intern(),
                                    StringDecoder._se_v1("").intern());
        // Caller headers are set after the fixed ones, so a caller key that matches a fixed key
        // replaces its value.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                httpPost.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        InputStream is = null;
        try {
            if (sendBody != null) {
                writeGzipBody(httpPost, sendBody.getBytes());
            }
            // getResponseCode sends the request and waits for the status. The header is saved
            // before the body is read, so later requests get it even if reading fails.
            int responseCode = httpPost.getResponseCode();
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + responseCode);
            saveCookie(httpPost);
            logResponseHeader(httpPost);
            is = httpPost.getInputStream();
            byte[] outBytes = null;
            String result = null;
            if (is != null) {
                outBytes = readStream(is);
                if (outBytes != null) {
                    result = new String(outBytes);
                    DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + result);
                    JSONObject jsonObject = null;
                    // A parse failure here is only printed. The returned response holds the raw
                    // reply text either way.
                    try {
                        jsonObject = new JSONObject(result);
                        jsonObject.getInt(StringDecoder._se_v1("").intern());
                    } catch (JSONException e) {
                        // will log error.
                        e.printStackTrace();
                    }
                }
            }
            // outBytes stays null only if getInputStream returned null.
            if (outBytes != null) {
                httpResponse = new HttpResponse(responseCode, new String(outBytes));
            } else {
                httpResponse = new HttpResponse(responseCode, null);
            }
        } catch (Exception e) {
            DebugLogger.e(TAG, StringDecoder._se_v1("").intern() + e.getMessage());
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // don't care
                }
            }
            // Runs on every path after openConnection, releasing the connection even when an
            // exception was caught.
            httpPost.disconnect();
        }
        return httpResponse;
    }

    private void logResponseHeader(URLConnection conn) {
        try {
            String cookie = conn.getHeaderField(StringDecoder._se_v1("").intern());
            DebugLogger.d(TAG, StringDecoder._se_v1("").intern() + cookie);
        } catch (NullPointerException npe) {

        }
    }

    /**
     * Turns any exception, including one from openConnection, into a null result, so callers must
     * check for null.
     */
    public HttpResponse sendRequest(String httpType, Map<String, String> headers, String body) {
        headers = addCookieHeader(headers);
        HttpResponse httpResponse = null;
        try {
            httpResponse = executeRequest(httpType, headers, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return httpResponse;
    }
}

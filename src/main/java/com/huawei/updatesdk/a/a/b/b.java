/*
 * Posts a gzip-compressed body over HTTPS and collects the reply into a status-and-text result.
 * The static factory opens the connection with a context-dependent socket factory and strict host
 * checking. The post method then sets headers and timeouts, writes the compressed body, and reads
 * the success or error stream through a 65536-byte buffer borrowed from the shared pool.
 */
package com.huawei.updatesdk.a.a.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.cache.ByteBuilder;
import com.huawei.updatesdk.cache.FileUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.SslSocketFactoryBuilder;

/**
 * Client for http requests.
 */
public class b {
    /**
     * Holds the connection of the most recent post and is never cleared. It starts as null, so a()
     * does nothing before the first post, and after a post it disconnects that same connection
     * again.
     */
    private HttpURLConnection a_4 = null;

    /**
     * factory interface,to get connection
     * @param urlString URL
     * @param context the context of service
     * @return connection handler
     * @throws IOException throw exception
     */
    public static HttpsURLConnection a(String urlString, Context context)
            throws IOException, IllegalAccessException,KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        URL url = new URL(urlString);
        // The cast assumes an https URL; any other scheme gives a different connection class and a
        // ClassCastException.
        HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
        urlConnection.setSSLSocketFactory(SslSocketFactoryBuilder.getInstance(context));
        // The Apache strict verifier requires the host name to match the certificate, with a
        // wildcard covering only one domain level.
        urlConnection.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        return urlConnection;
    }

    /**
     * compress gzip.
     *
     * @param data content to be compressed
     * @return  compressed result
     */
    private byte[] a(byte[] data) {
        String ERROR = StringDecoder.decode("").intern();
    	String TAG = StringDecoder.decode("").intern();
        ByteArrayOutputStream bos = null;
        DataOutputStream dos = null;
        try {
            bos = new ByteArrayOutputStream();
            dos = new DataOutputStream(new GZIPOutputStream(bos));
            dos.write(data, 0, data.length);
            dos.flush();
        } catch (IOException e) {
        	com.huawei.updatesdk.a.a.a.a(TAG, ERROR, e);
        } finally {
            // Closing the DataOutputStream also closes the GZIPOutputStream, which writes the gzip
            // trailer. bos is read only after this, so the returned array holds the finished
            // stream and not just the flushed part.
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                	com.huawei.updatesdk.a.a.a.a(TAG, ERROR, e);
                }
            }
        }
        return bos.toByteArray();
    }

    /**
     * post data to server.
     *
     * @param urlString URL
     * @param body data to be sent to server
     * @param charsetName charset used to encode the body
     * @param headerInfo http header info
     * @param context the context of service
     * @return  post result
     * @throws IOException throw IOException
     */
    public a a(String urlString, String body, String charsetName, String headerInfo, Context context)
            throws IOException, IllegalAccessException,KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        a result = new a();
        BufferedInputStream bis = null;
        DataOutputStream dos = null;
        try {
            //for HTTPS connection,context is neccessary
            HttpsURLConnection mConnection = a(urlString, context);
            // The connection is stored before any further call, so the finally block can
            // disconnect it even if configuring or writing throws.
            this.a_4 = mConnection;
            mConnection.setDoInput(true);
            a_4.setDoOutput(true);
            a_4.setUseCaches(false);
            a_4.setConnectTimeout(5000);
            a_4.setReadTimeout(10000);
            a_4.setRequestMethod(StringDecoder.decode("").intern());
            a_4.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            a_4.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            a_4.setRequestProperty(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
            a_4.setRequestProperty(StringDecoder.decode("").intern(), headerInfo);
            dos = new DataOutputStream(this.a_4.getOutputStream());
            // The body is encoded with charsetName before compression. An unknown charset throws
            // UnsupportedEncodingException, an IOException, before any body bytes are written.
            dos.write(a(body.getBytes(charsetName)));
            dos.flush();
            // Reading the response code waits for the reply. A 404, for example, is stored in the
            // result and its error stream is read instead, so callers must check the status
            // themselves.
            a.a(result, a_4.getResponseCode());
            if (result.a() == 200) {
                bis = new BufferedInputStream(a_4.getInputStream());
            } else {
                bis = new BufferedInputStream(a_4.getErrorStream());
            }
            ByteBuilder builder = new ByteBuilder();
            // The pool returns a reused 65536-byte array or a new one. The array goes back to the
            // pool after the loop, and the pool keeps at most 32 of them.
            byte[] buffer = com.huawei.updatesdk.a.a.b.a.b().a();
            while (true) {
                int read = bis.read(buffer);
                if (read == -1) {
                    break;
                }
                // Only the first read bytes are appended, since the rest of a pooled buffer may
                // hold data from an earlier read or an earlier user.
                builder.append(buffer, read);
            }
            com.huawei.updatesdk.a.a.b.a.b().a(buffer);
            a.a(result, builder.getString());
            return result;
        } finally {
            // The connection is disconnected before the streams are closed. dos or bis may still
            // be null here if an exception came before they were opened.
            if (null != a_4) {
                a_4.disconnect();
            }
            FileUtils.closeQuietly(dos);
            FileUtils.closeQuietly(bis);
        }
    }

    /**
     * disconnect connection.
     */
    public void a() {
        if (null != a_4) {
            a_4.disconnect();
        }
    }

    /**
     * entity of result
     */
    public static class a {
        private String a;
        private int b;

        /**
         * These static setters write into the given result and return the value they stored.
         */
        public static int a(a result, int statusCode) {
            result.b = statusCode;
            return statusCode;
        }

        public static String a(a result, String content) {
            result.a = content;
            return content;
        }

        public int a() {
            return b;
        }

        public String b() {
            return a;
        }
    }
}

/*
 * Supplies shared download plumbing: a process-wide instance, a cache directory under the app
 * storage path, and HTTPS connections preconfigured for downloads. getInstance creates the
 * instance lazily. getCachePath and openConnection both read from AppContext, so it must be set up
 * before either is called.
 */
package com.huawei.updatesdk.download;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.updatesdk.support.app.context.AppContext;
import com.huawei.updatesdk.a.a.b.b;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class ConnectionFactory {

    private static volatile ConnectionFactory instance = null;

    /**
     * The class lock makes the null check and creation one step, so concurrent first callers still
     * get a single instance.
     */
    public static synchronized ConnectionFactory getInstance() {
        if (instance == null) {
            instance = new ConnectionFactory();
        }
        return instance;
    }

    /**
     * Returns an empty string rather than null when there is no storage path or the directory
     * cannot be created, so callers must check for emptiness.
     */
    public static String getCachePath() {
        String appCache = AppContext.getInstance().getStoragePath();
        if (TextUtils.isEmpty(appCache)) {
            return "";
        }
        String cachePath = appCache + StringDecoder._se_v1("").intern();
        File file = new File(cachePath);
        // exists() is tested first because mkdirs() returns false for a directory that is already
        // there, which would otherwise read as failure.
        if (file.exists() || file.mkdirs()) {
            return cachePath;
        }
        return "";
    }

    public HttpsURLConnection openConnection(String url)
            throws IOException, IllegalAccessException, KeyManagementException,
            KeyStoreException, NoSuchAlgorithmException, CertificateException {
        Context context = AppContext.getInstance().getContext();

        HttpsURLConnection connection
                = b.a(url, context);

        // Values are milliseconds, 7 s to connect and 10 s between reads; the connection is
        // returned unconnected, so callers may still adjust it.
        connection.setConnectTimeout(7000);
        connection.setReadTimeout(10000);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        connection.setInstanceFollowRedirects(true);
        return connection;
    }
}

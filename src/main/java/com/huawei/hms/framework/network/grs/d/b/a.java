/*
 * Supplies the TLS pieces for the GRS connection builder: a new hostname verifier on each call,
 * and a socket factory built from a trust store read out of the app's assets.
 */
package com.huawei.hms.framework.network.grs.d.b;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.TrustStore;
import unnamed.SafeHostnameVerifier;
import unnamed.SslSocketFactoryBuilder;

public class a {
    public static HostnameVerifier a() {
        return new SafeHostnameVerifier();
    }

    public static SSLSocketFactory a(Context context) {
        try {
            return new SslSocketFactoryBuilder(new TrustStore(context.getAssets().open(StringDecoder.decode("").intern()), ""));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            throw new AssertionError(e);
        }
    }
}

/*
 * Builds a TLS socket factory whose certificate checks go only through a given TrustStore, and
 * passes every socket call on to it. getInstance keeps one process-wide factory over the trust
 * store that TrustStoreHolder gives for the app, so all callers share the same trust settings.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS socket factory that trusts only the certificates of one TrustStore
 */
public class SslSocketFactoryBuilder extends SSLSocketFactory {
    private static volatile SslSocketFactoryBuilder instance;

    private final SSLSocketFactory factory;

    public SslSocketFactoryBuilder(TrustStore trustStore) throws NoSuchAlgorithmException, KeyManagementException {
        // Null key managers mean no client certificate is offered, and a null random source lets
        // the platform pick one. The single trust manager takes the place of the system's default
        // trust.
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[] {trustStore}, null);
        factory = context.getSocketFactory();
    }

    /**
     * @return the factory over the app's trust store (TrustStoreHolder)
     */
    public static SslSocketFactoryBuilder getInstance(Context context) throws IOException, NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, CertificateException {
        // Double-checked locking over the volatile field: the unlocked read skips the lock once
        // the factory exists, and the second check inside the lock stops two threads from both
        // building it. Only the first successful call's context is used. If building throws,
        // instance stays null and the next call tries again.
        if (instance == null) {
            synchronized (SslSocketFactoryBuilder.class) {
                if (instance == null) {
                    instance = new SslSocketFactoryBuilder(TrustStoreHolder.getTrustStore(context));
                }
            }
        }
        return instance;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}

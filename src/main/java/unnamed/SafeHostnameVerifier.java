package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Strict host name check: the host must match the certificate's names
 */
public class SafeHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return SSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(hostname, session);
    }
}

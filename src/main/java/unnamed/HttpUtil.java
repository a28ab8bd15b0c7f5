package unnamed;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.HttpUrl;
import okhttp3.internal.Internal;
import okhttp3.internal.Util;

// The HTTP client's utilities, handed on to OkHttp's Util.
public final class HttpUtil {
    private HttpUtil() {
    }

    @SafeVarargs
    public static <T> List<T> t(T... elements) {
        return Util.immutableList(elements);
    }

    public static <T> List<T> s(List<T> list) {
        return Util.immutableList(list);
    }

    public static X509TrustManager C() {
        return Util.platformTrustManager();
    }

    public static int d(String name, long duration, TimeUnit unit) {
        return Util.checkDuration(name, duration, unit);
    }

    public static String hostHeader(HttpUrl url, boolean includeDefaultPort) {
        return Util.hostHeader(url, includeDefaultPort);
    }

    // OkHttp's internal access, set up once its client class has loaded
    static Internal internal() {
        if (Internal.instance == null) {
            Internal.initializeInstanceForTests();
        }
        return Internal.instance;
    }
}

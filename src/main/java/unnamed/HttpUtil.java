package unnamed;

import okhttp3.HttpUrl;
import okhttp3.internal.Internal;
import okhttp3.internal.Util;

// The HTTP client's utilities, handed on to OkHttp's Util.
public final class HttpUtil {
    private HttpUtil() {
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

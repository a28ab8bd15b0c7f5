package unnamed;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.internal.http.HttpHeaders;

// Response header rules: e(...) stores the cookies a response sets, c(...) says whether a response has a body.
public final class wc0 {
    private wc0() {
    }

    public static void e(CookieJar cookieJar, HttpUrl url, Headers2 headers) {
        if (cookieJar == CookieJar.NO_COOKIES) {
            return;
        }
        List<Cookie> cookies = Cookie.parseAll(url, headers.delegate);
        if (!cookies.isEmpty()) {
            cookieJar.saveFromResponse(url, cookies);
        }
    }

    public static boolean c(Response2 response) {
        return HttpHeaders.hasBody(response.delegate);
    }
}

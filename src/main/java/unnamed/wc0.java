package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.internal.http.HttpHeaders;

// Response header rules: e(...) stores the cookies a response sets, c(...) says whether a response has a body.
public final class wc0 {
    private wc0() {
    }

    public static void e(hk cookieJar, HttpUrl url, Headers2 headers) {
        if (cookieJar == CookieJar.a) {
            return;
        }
        List<gk> cookies = new ArrayList<>();
        for (Cookie cookie : Cookie.parseAll(url, headers.delegate)) {
            cookies.add(new gk(cookie));
        }
        if (!cookies.isEmpty()) {
            cookieJar.a(url, cookies);
        }
    }

    public static boolean c(Response2 response) {
        return HttpHeaders.hasBody(response.delegate);
    }
}

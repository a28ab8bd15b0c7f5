package unnamed;

import java.util.List;

import okhttp3.HttpUrl;

// Keeps cookies: b(url) gives those to send with a request, a(url, cookies) stores those a response set.
public interface hk {
    List<gk> b(HttpUrl url);

    void a(HttpUrl url, List<gk> cookies);
}

package unnamed;

import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;

// A cookie store of the client; a is the one that keeps none.
public interface CookieJar extends hk {
    CookieJar a = new CookieJar() {
        @Override
        public List<gk> b(HttpUrl url) {
            return Collections.emptyList();
        }

        @Override
        public void a(HttpUrl url, List<gk> cookies) {
        }
    };
}

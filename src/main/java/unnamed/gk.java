package unnamed;

import okhttp3.Cookie;

// One cookie, handed on to OkHttp's Cookie: c() its name, k() its value.
public final class gk {
    public final Cookie delegate;

    public gk(Cookie delegate) {
        this.delegate = delegate;
    }

    public String c() {
        return delegate.name();
    }

    public String k() {
        return delegate.value();
    }
}

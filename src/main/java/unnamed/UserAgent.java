package unnamed;

import okhttp3.internal.Version;

// The User-Agent the client sends, handed on to OkHttp's Version.
public final class UserAgent {
    private UserAgent() {
    }

    public static String get() {
        return Version.userAgent();
    }
}

package unnamed;

// The client's response cache, handed on to OkHttp's Cache.
public final class Cache {
    public final okhttp3.Cache delegate;

    public Cache(okhttp3.Cache delegate) {
        this.delegate = delegate;
    }
}

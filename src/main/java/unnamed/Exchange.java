package unnamed;

// One request/response exchange on a connection, handed on to OkHttp's Exchange.
public final class Exchange {
    public final okhttp3.internal.connection.Exchange delegate;

    public Exchange(okhttp3.internal.connection.Exchange delegate) {
        this.delegate = delegate;
    }
}

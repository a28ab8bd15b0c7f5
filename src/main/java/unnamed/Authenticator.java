package unnamed;

// Answers authentication challenges, handed on to OkHttp's Authenticator; NONE answers none.
public final class Authenticator {
    public static final Authenticator NONE = new Authenticator(okhttp3.Authenticator.NONE);

    public final okhttp3.Authenticator delegate;

    public Authenticator(okhttp3.Authenticator delegate) {
        this.delegate = delegate;
    }
}

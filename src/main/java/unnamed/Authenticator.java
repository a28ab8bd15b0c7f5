package unnamed;

// Answers authentication challenges, handed on to OkHttp's Authenticator; a answers none.
public final class Authenticator {
    public static final Authenticator a = new Authenticator(okhttp3.Authenticator.NONE);

    public final okhttp3.Authenticator delegate;

    public Authenticator(okhttp3.Authenticator delegate) {
        this.delegate = delegate;
    }
}

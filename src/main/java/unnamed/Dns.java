package unnamed;

// Looks up host addresses, handed on to OkHttp's Dns; SYSTEM is the system's.
public final class Dns {
    public static final Dns SYSTEM = new Dns(okhttp3.Dns.SYSTEM);

    public final okhttp3.Dns delegate;

    public Dns(okhttp3.Dns delegate) {
        this.delegate = delegate;
    }
}

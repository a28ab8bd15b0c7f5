package unnamed;

// A server's address with its connection settings, handed on to OkHttp's Address.
public final class Address {
    public final okhttp3.Address delegate;

    public Address(okhttp3.Address delegate) {
        this.delegate = delegate;
    }

    // same settings, the host aside
    public boolean equalsNonHost(Address other) {
        return HttpUtil.internal().equalsNonHost(delegate, other.delegate);
    }
}

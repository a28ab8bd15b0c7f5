package unnamed;

import javax.net.ssl.SSLSocket;

// The HTTP client's internal access to members of its types that callers do not see; HttpClient sets a.
public abstract class InternalBridge {
    public static InternalBridge a;

    public abstract void addLenient(Headers2.HeadersBuilder builder, String line);

    public abstract void addLenientPair(Headers2.HeadersBuilder builder, String name, String value);

    public abstract void applyToSocket(ConnectionSpec connectionSpec, SSLSocket sslSocket, boolean isTLS);

    public abstract int getCode(Response2.ResponseBuilder responseBuilder);

    public abstract boolean isSameAddress(Address a, Address b);

    public abstract Exchange getExchange(Response2 response);

    public abstract void setExchange(Response2.ResponseBuilder responseBuilder, Exchange exchange);

    public abstract ConnectionPoolCore getPool(ConnectionPool pool);
}

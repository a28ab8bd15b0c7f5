package unnamed;

import okhttp3.internal.connection.RealConnectionPool;

// The core of a connection pool, handed on to OkHttp's RealConnectionPool.
public final class ConnectionPoolCore {
    public final RealConnectionPool delegate;

    public ConnectionPoolCore(RealConnectionPool delegate) {
        this.delegate = delegate;
    }

    public int connectionCount() {
        return delegate.connectionCount();
    }
}

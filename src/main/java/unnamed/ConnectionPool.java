package unnamed;

// The client's pool of open connections, handed on to OkHttp's ConnectionPool; a is its core.
public final class ConnectionPool {
    public final okhttp3.ConnectionPool delegate = new okhttp3.ConnectionPool();
    public final ConnectionPoolCore a = new ConnectionPoolCore(HttpUtil.internal().realConnectionPool(delegate));
}

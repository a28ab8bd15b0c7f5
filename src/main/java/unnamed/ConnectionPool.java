package unnamed;

// The client's pool of open connections, handed on to OkHttp's ConnectionPool; core is its RealConnectionPool.
public final class ConnectionPool {
    public final okhttp3.ConnectionPool delegate = new okhttp3.ConnectionPool();
    public final ConnectionPoolCore core = new ConnectionPoolCore(HttpUtil.internal().realConnectionPool(delegate));
}

package unnamed;

// Runs the client's asynchronous calls, handed on to OkHttp's Dispatcher.
public final class Dispatcher {
    public final okhttp3.Dispatcher delegate = new okhttp3.Dispatcher();
}
